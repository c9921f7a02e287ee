/*
 * Switches the app's backend at run time. A long press on the login title opens the server info
 * page, which shows the current environment and version. Its server row opens the environment
 * list, where the second entry is picked and confirmed, which leads back to the welcome screen.
 * The test then resets the process-wide singletons as a restart would and starts a second backend.
 * A fresh phone login must then create the user on the second server and not on the first. Screens
 * are caught through nextStarted, which idles while polling the application for the next started
 * intent.
 */
package com.velsarix.mine.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.velsarix.calltogether.WelcomeActivity;
import com.velsarix.calltogether.common_library.EnvironmentManager;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.mine.R;
import com.velsarix.uiview.itemview.ItemArrowRightView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import backend.BackendServer;

/** A long press on a title leads to the server setting; the second entry, confirmed, serves the app after the restart. */
@RunWith(RobolectricTestRunner.class)
public class ServerSettingTest {
    /**
     * Started intents are read from the application, so screens opened by any activity are seen.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * second stays null until the switch, and tearDown stops it only if it was started.
     */
    private BackendServer first, second;

    @Before
    public void setUp() throws Exception {
        first = ApiTestSupport.startServer();
    }

    @After
    public void tearDown() {
        first.stop();
        if (second != null) {
            second.stop();
        }
    }

    @Test
    public void secondEnvironmentServesTheLoginAfterTheSwitch() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The long press on the title is the entry point to the server pages.
        login.findViewById(R.id.title).performLongClick();
        ServerInfoActivity info = Robolectric.buildActivity(ServerInfoActivity.class, nextStarted()).setup().get();
        // Before the switch the first configured environment is the current one, and its name is
        // what the server row shows.
        assertEquals(EnvironmentManager.getInstance().getEnvironments().get(0).name,
                ((ItemArrowRightView) info.findViewById(R.id.item_server)).getContent());
        assertEquals("1.1.0T_1", ((ItemArrowRightView) info.findViewById(R.id.item_version)).getContent());

        info.findViewById(R.id.item_server).performClick();
        ServerSettingActivity setting = Robolectric.buildActivity(ServerSettingActivity.class, nextStarted()).setup().get();
        RecyclerView list = setting.findViewById(R.id.list_view);
        // measure(0, 0) passes UNSPECIFIED for both sides. The layout that follows creates the
        // view holders, and without it findViewHolderForAdapterPosition has nothing to return.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        // Adapter position 1 is the second configured environment, the one asserted as current
        // after the restart.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        setting.findViewById(R.id.right_title_text_btn).performClick();
        // The switch must be confirmed in a dialog through its right button. The welcome screen is
        // started only after that.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The reset has to come before the second server starts and before any request, so the
        // next API call is built for the chosen environment.
        restartProcess();
        second = ApiTestSupport.startServer();
        // After the reset the API host reads as the second environment's name.
        assertEquals(EnvironmentManager.getInstance().getEnvironments().get(1).name, EnvironmentManager.getInstance().getApiHost());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.edit_mobile)).setText("13800000064");
        again.findViewById(R.id.text_fetch_code).performClick();
        VerificationActivity verify = Robolectric.buildActivity(VerificationActivity.class, nextStarted()).setup().get();
        String code = ShadowToast.getTextOfLatestToast().replace("验证码是", "");
        int[] boxes = {R.id.edit_verification_1, R.id.edit_verification_2, R.id.edit_verification_3, R.id.edit_verification_4};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) verify.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        assertEquals(SetNickAndProfileActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The new phone's user exists only on the second server, which shows the login really went
        // to the switched backend.
        assertNotNull(second.store.userByPhone("13800000064"));
        assertNull(first.store.userByPhone("13800000064"));
    }

    /**
     * Robolectric does not end the process ServerSettingActivity kills; the next start would make
     * anew the two singletons that read the environment once, from the saved choice.
     */
    private static void restartProcess() throws Exception {
        // A new EnvironmentManager is built through its private no-arg constructor, which reads
        // the saved choice.
        Constructor<EnvironmentManager> create = EnvironmentManager.class.getDeclaredConstructor();
        create.setAccessible(true);
        Field current = EnvironmentManager.class.getDeclaredField("current");
        current.setAccessible(true);
        // Only its current environment is copied into the live singleton, so code that already
        // holds getInstance() sees the change.
        current.set(EnvironmentManager.getInstance(), current.get(create.newInstance()));
        Field api = RetrofitStore.class.getDeclaredField("apiService");
        api.setAccessible(true);
        // Clearing the cached API service makes RetrofitStore build a new one against the switched
        // host on next use.
        api.set(RetrofitStore.getInstance(), null);
    }

    private Intent nextStarted() {
        // Polls for up to ten seconds and idles each turn so that background work can start the
        // screen. getNextStartedActivity removes the intent it returns, so an intent without a
        // component is discarded and the loop goes on.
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
