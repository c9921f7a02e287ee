/*
 * Runs two binding flows from PersonalInfoActivity against a fresh backend for each test. The
 * email flow goes through BindActivity and VerificationActivity, reads the code from the toast the
 * fetch shows, and hands each screen's result back with receiveResult. The QQ flow binds one
 * account. It then binds a second account to the same QQ, which succeeds only after a confirmation
 * dialog and leaves the first account unbound.
 */
package com.velsarix.mine.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.UserService;
import com.velsarix.mine.R;
import com.velsarix.uiview.itemview.ItemArrowRightView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Binding from my profile: an email address through the code screens, a QQ account through sign-in. */
@RunWith(RobolectricTestRunner.class)
public class BindTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the content text of an arrow row, which these tests use to read a binding's status.
     */
    private static String row(Activity page, int id) {
        return ((ItemArrowRightView) page.findViewById(id)).getContent();
    }

    @Test
    public void emailIsBoundWholeAndShownInItsRow() {
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000057"));
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // An unbound row shows the unset text.
        assertEquals("未设置", row(info, R.id.item_bind_email));
        info.findViewById(R.id.item_bind_email).performClick();
        Intent toBind = shadowOf(info).getNextStartedActivity();
        BindActivity bind = Robolectric.buildActivity(BindActivity.class, toBind).setup().get();
        // The field's id says mobile, but here it takes the email address.
        EditText address = bind.findViewById(R.id.edit_mobile);
        address.setText("zhouxing@example.com");
        ApiTestSupport.idle();
        // The full address must survive the input field, so the bind sends it whole.
        assertEquals("zhouxing@example.com", address.getText().toString());
        bind.findViewById(R.id.text_fetch_code).performClick();
        Intent toCode = null;
        // Polls for up to ten seconds for the code screen to start; if it never does, toCode stays
        // null.
        for (long end = System.currentTimeMillis() + 10000; toCode == null && System.currentTimeMillis() < end; ) {
            ApiTestSupport.idle();
            toCode = shadowOf(bind).getNextStartedActivity();
        }
        // The toast carries the code after a fixed prefix, so removing the prefix leaves the
        // digits for the boxes below.
        String code = ShadowToast.getTextOfLatestToast().replace("验证码是", "");

        VerificationActivity verify = Robolectric.buildActivity(VerificationActivity.class, toCode).setup().get();
        int[] digits = {R.id.edit_verification_1, R.id.edit_verification_2, R.id.edit_verification_3, R.id.edit_verification_4};
        // Each of the four boxes gets one character of the code, filled from left to right.
        for (int i = 0; i < 4; i++) {
            ((EditText) verify.findViewById(digits[i])).setText(code.substring(i, i + 1));
        }
        verify.findViewById(R.id.btn_bind).performClick();
        ApiTestSupport.idleUntil(verify::isFinishing);
        // Hands the verification result to the bind screen, which must then finish itself.
        shadowOf(bind).receiveResult(toCode, shadowOf(verify).getResultCode(), null);
        assertTrue(bind.isFinishing());
        shadowOf(info).receiveResult(toBind, shadowOf(bind).getResultCode(), null);

        // The row masks the local part and keeps only its first and last characters: eight letters
        // show as one letter, three stars and one letter. The full address is checked only in the
        // server record.
        assertEquals("z***g@example.com", row(info, R.id.item_bind_email));
        User detail = ApiTestSupport.data(ApiTestSupport.api(UserService.class).detail());
        assertEquals("zhouxing@example.com", detail.getAuthMode().getEmail());
    }

    @Test
    public void qqBoundToAnotherAccountMovesOnlyOnceConfirmed() {
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000058"));
        PersonalInfoActivity first = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        first.findViewById(R.id.item_bind_qq).performClick();
        // The first account binds QQ with no dialog, and its row turns bound.
        ApiTestSupport.idleUntil(() -> "已绑定".equals(row(first, R.id.item_bind_qq)));

        UserSession.getInstance().setUser(ApiTestSupport.login("13800000059"));
        PersonalInfoActivity second = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        second.findViewById(R.id.item_bind_qq).performClick();
        // For the second account the QQ is already taken. A dialog with a right button appears,
        // and the row stays unset until that button is pressed.
        ApiTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnRight) != null);
        assertEquals("未设置", row(second, R.id.item_bind_qq));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        ApiTestSupport.idleUntil(() -> "已绑定".equals(row(second, R.id.item_bind_qq)));

        assertTrue(ApiTestSupport.data(ApiTestSupport.api(UserService.class).detail()).getAuthMode().getQq());
        // Signing in again as the first account makes the detail call read its record, which must
        // no longer have QQ.
        ApiTestSupport.login("13800000058");
        assertFalse(ApiTestSupport.data(ApiTestSupport.api(UserService.class).detail()).getAuthMode().getQq());
    }
}
