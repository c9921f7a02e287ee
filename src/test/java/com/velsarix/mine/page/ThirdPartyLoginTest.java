/*
 * Covers sign-in through the QQ and WeChat buttons on the login screen, checked against the
 * backend's user store. When no account is bound to the third-party identity, the app opens the
 * bind screen. The bind and verification screens then attach a phone, and a phone already owned by
 * another account triggers a migration prompt. Once an identity is bound, the next login finishes
 * the login screen and sets the session to the owning account. The helper nextStarted polls the
 * application for the next started activity, so starts made by any screen are seen.
 */
package com.velsarix.mine.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.velsarix.mine.R;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.UserService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import backend.BackendServer;
import backend.Store;

/** LoginActivity's QQ and WeChat buttons: sign-in stand-in, then UserService.thirdAuth against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
    /**
     * Read by nextStarted: the application's shadow records activity starts from every screen, not
     * only one activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();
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
    public void unboundQqOpensTheBindScreenAndOnceBoundLogsIn() {
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        first.findViewById(R.id.login_by_qq).performClick();
        // The QQ identity is not yet bound, so login cannot succeed and the bind screen opens.
        Intent bind = nextStarted();
        assertEquals(BindActivity.class.getName(), bind.getComponent().getClassName());
        // The QQ button tags the bind intent with login_type 2; a missing extra would read as 0
        // and fail here.
        assertEquals(2, bind.getIntExtra("login_type", 0));
        // The identity the bind screen would attach; the test reuses it below to bind it to an
        // existing account.
        String openId = bind.getStringExtra("identifier");
        assertNotNull(openId);
        // Nothing logged in, so the login screen stays open underneath the bind screen.
        assertFalse(first.isFinishing());

        // an account binds this QQ as PersonalInfoActivity does it
        User owner = ApiTestSupport.login("13800000003");
        // Request body for bindQQ: force is false, and identifier is the QQ identity taken from
        // the bind intent.
        HashMap<String, Object> qq = new HashMap<>();
        qq.put("force", false);
        qq.put("identifier", openId);
        ApiTestSupport.data(ApiTestSupport.api(UserService.class).bindQQ(qq));

        // A fresh login screen with the same QQ identity now finds the owner account.
        LoginActivity second = Robolectric.buildActivity(LoginActivity.class).setup().get();
        second.findViewById(R.id.login_by_qq).performClick();
        Intent next = nextStarted();
        assertTrue(second.isFinishing());
        assertEquals(owner.getId(), UserSession.getCurrentUserId());
        // no nickname yet: the profile screen comes next
        assertEquals(SetNickAndProfileActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wechatBoundOnThePersonalInfoScreenLogsIn() {
        User owner = ApiTestSupport.login("13800000004");
        UserSession.getInstance().setUser(owner);
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        info.findViewById(R.id.item_bind_wechat).performClick();
        // The bind runs in the background, so the test waits until the backend's store records a
        // WeChat identity for the owner.
        ApiTestSupport.idleUntil(() -> server.store.user(owner.getId()).wechat != null);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_by_wechat).performClick();
        // The started screen itself does not matter here, only that login completed and the
        // session switched.
        nextStarted();
        assertTrue(login.isFinishing());
        assertEquals(owner.getId(), UserSession.getCurrentUserId());
    }

    @Test
    public void newWechatUserGivesAPhoneAndIsKnownAtTheNextLogin() {
        // The phone is new to the server, so verification finishes and hands on to the nickname
        // screen.
        Intent next = bindPhoneAfterWechat("13800000006");
        assertEquals(SetNickAndProfileActivity.class.getName(), next.getComponent().getClassName());
        String id = UserSession.getCurrentUserId();

        // The same WeChat identity logs in again and must resolve to the account id created above.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.login_by_wechat).performClick();
        nextStarted();
        assertTrue(again.isFinishing());
        assertEquals(id, UserSession.getCurrentUserId());
    }

    @Test
    public void phoneOfAnotherAccountMovesOnlyWhenTheUserAgrees() {
        // Creates the other account first, so the phone already belongs to it when WeChat tries to
        // bind it.
        String other = ApiTestSupport.login("13800000007").getId();
        // The return value is null here, because verification shows the migration dialog instead
        // of finishing.
        bindPhoneAfterWechat("13800000007");
        Dialog migrate = ShadowDialog.getLatestDialog();
        assertEquals("该手机号已绑定其他账号，是否迁移到当前账号？", ((TextView) migrate.findViewById(R.id.textContent)).getText().toString());
        // btnRight accepts the migration.
        migrate.findViewById(R.id.btnRight).performClick();

        assertEquals(SetNickAndProfileActivity.class.getName(), nextStarted().getComponent().getClassName());
        // After the migration the phone belongs to a new account, which also holds the WeChat
        // identity, and the old account has no phone left.
        Store.User moved = server.store.userByPhone("13800000007");
        assertNotEquals(other, moved.id);
        assertNotNull(moved.wechat);
        assertNull(server.store.user(other).phone);
    }

    /** WeChat finds no account: the bind screen takes the phone, the verification screen its code. */
    private Intent bindPhoneAfterWechat(String phone) {
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.login_by_wechat).performClick();
        // Builds the bind screen from the exact intent the login screen started, so its extras
        // carry over.
        BindActivity bind = Robolectric.buildActivity(BindActivity.class, nextStarted()).setup().get();
        ((EditText) bind.findViewById(R.id.edit_mobile)).setText(phone);
        // Asking for a code opens the verification screen, and the code appears as a toast.
        bind.findViewById(R.id.text_fetch_code).performClick();
        VerificationActivity verify = Robolectric.buildActivity(VerificationActivity.class, nextStarted()).setup().get();
        // Removing the toast's fixed prefix leaves only the code.
        String code = ShadowToast.getTextOfLatestToast().replace("验证码是", "");
        // Each of the four boxes takes one character; for example "1234" gives "1", "2", "3" and
        // "4".
        int[] boxes = {R.id.edit_verification_1, R.id.edit_verification_2, R.id.edit_verification_3, R.id.edit_verification_4};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) verify.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        // Stops on either outcome: verification finished, or a dialog with a text body is showing.
        ApiTestSupport.idleUntil(() -> verify.isFinishing() || ShadowDialog.getLatestDialog().findViewById(R.id.textContent) != null);
        // Returns null when a dialog appeared instead of a finished verification.
        return verify.isFinishing() ? nextStarted() : null;
    }

    /**
     * Polls for up to 10 seconds and ignores started intents without a component, such as implicit
     * ones. If nothing starts in that time it throws an AssertionError.
     */
    private Intent nextStarted() {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            ApiTestSupport.idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
        }
        throw new AssertionError("no screen was opened");
    }
}
