/*
 * Logs in a phone number that has no account yet. The test requests a code from the login screen,
 * reads it from the toast, and types it one character per box on the verification screen. It
 * expects the nickname-and-avatar setup screen next, with a session user id set.
 */
package com.velsarix.mine.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.mine.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Phone login from the login screen: the code comes back in a toast, the four boxes log in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newPhoneLogsInWithTheCodeAndIsAskedForANickname() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_mobile)).setText("13800000005");
        // Fetching the code both starts the verification screen and shows the code in a toast. The
        // toast text is read after the screen has been started.
        login.findViewById(R.id.text_fetch_code).performClick();

        Intent verification = ApiTestSupport.nextStarted(login);
        assertEquals(VerificationActivity.class.getName(), verification.getComponent().getClassName());
        // The code is what remains of the toast once the "验证码是" prefix is stripped. It must have
        // at least four characters for the boxes below.
        String code = ShadowToast.getTextOfLatestToast().replace("验证码是", "");

        VerificationActivity verify = Robolectric.buildActivity(VerificationActivity.class, verification).setup().get();
        int[] boxes = {R.id.edit_verification_1, R.id.edit_verification_2, R.id.edit_verification_3, R.id.edit_verification_4};
        // Each of the four boxes gets one character, in order. Filling the last box is what
        // submits the code, as no button is pressed.
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) verify.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }

        // A new number has no nickname yet, so a successful login leads to the setup screen.
        Intent next = ApiTestSupport.nextStarted(verify);
        assertEquals(SetNickAndProfileActivity.class.getName(), next.getComponent().getClassName());
        // The session must now carry the id the server assigned, at least eight characters long.
        assertTrue(UserSession.getCurrentUserId().length() >= 8);
    }
}
