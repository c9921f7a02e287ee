/*
 * Checks that BaseApp's instance is the App Robolectric created. It also checks that App's startup
 * created the tip notification channel, set the IM configuration's server_url to the environment's
 * host and port, and left the first environment's name as the API host.
 */
package com.velsarix.calltogether;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.NotificationManager;

import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.EnvironmentManager;
import com.velsarix.calltogether.im_library.core.IMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts as App through BaseApp, whose onCreate runs App's hooks. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startRunsTheHooks() {
        App app = (App) BaseApp.getInstance();
        // assertSame confirms BaseApp's instance is the very Application Robolectric created, not
        // a second App.
        assertSame(RuntimeEnvironment.getApplication(), app);

        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(Constant.channelTip));
        assertEquals(EnvironmentManager.getInstance().getHostWithPort(),
                IMManager.getInstance().getConfiguration().getValue("server_url"));
        assertEquals(EnvironmentManager.getInstance().getEnvironments().get(0).name, EnvironmentManager.getInstance().getApiHost());
    }
}
