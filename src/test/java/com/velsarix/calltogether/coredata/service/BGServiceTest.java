/*
 * Drives BGService the way Android would, inside Robolectric. The splash screen or startDetailSync
 * queues a start intent. nextService picks that intent up from the application shadow, and run
 * creates the service and delivers the intent with startCommand. A BackendServer started before
 * each test and stopped after it supplies the regions and the user detail. The test edits the
 * user's nickname directly in server.store between the two syncs, and results are read back from
 * RegionStore, SettingPrefs and UserSession rather than from the service.
 */
package com.velsarix.calltogether.coredata.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.velsarix.calltogether.SplashActivity;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.common_library.utils.SettingPrefs;
import com.velsarix.calltogether.coredata.db.store.RegionStore;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** The background sync the start and the login start: regions into the local store, the user's detail into the session. */
@RunWith(RobolectricTestRunner.class)
public class BGServiceTest {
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
    public void startSyncsRegionsAndLoginSyncsTheDetail() {
        User user = ApiTestSupport.login("13800000065");
        server.store.user(user.getId()).nickname = "小林";
        Robolectric.buildActivity(SplashActivity.class).setup();
        run(nextService());
        // The region sync finishes outside the test's own steps, so the lookup for code 110105 is
        // polled until it finds a row before the name is asserted.
        ApiTestSupport.idleUntil(() -> RegionStore.getInstance().createDBService().findByCode("110105") != null);
        assertEquals("朝阳区", RegionStore.getInstance().createDBService().findByCode("110105").getName());
        // A positive last-region time shows the sync recorded when it ran.
        assertTrue(SettingPrefs.getLastRegionTime(app) > 0);

        // renamed on another device; a login starts the detail sync
        server.store.user(user.getId()).nickname = "林小";
        BGService.startDetailSync(app);
        run(nextService());
        // The server value changed after the first sync, so only a fresh fetch of the detail can
        // put the new nickname into the session.
        ApiTestSupport.idleUntil(() -> "林小".equals(UserSession.getInstance().getUser().getNickname()));
    }

    /**
     * Polls for up to 10 seconds, letting queued work run between checks. Intents for other
     * services are taken and skipped, and an AssertionError ends the test if BGService never
     * starts.
     */
    private Intent nextService() {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            ApiTestSupport.idle();
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null && BGService.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError("no service was started");
    }

    /** What Android does with a started service's intent. */
    private static void run(Intent intent) {
        // Flags 0 and startId 1, as for the first delivery of a start command.
        Robolectric.buildService(BGService.class, intent).create().startCommand(0, 1);
    }
}
