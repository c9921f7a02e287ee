/*
 * Covers two flows on the settings screen, each against its own backend started in setUp. Quitting
 * goes through a confirm dialog, and the test checks the screen it lands on and that the server no
 * longer accepts the old login. Clearing the cache involves two permission requests, each answered
 * through grantAsked. The first lets the screen show the cache size, and the second lets it delete
 * the files. The test then waits for the directory to empty and checks the toast.
 */
package com.velsarix.mine.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.velsarix.calltogether.WelcomeActivity;
import com.velsarix.calltogether.common_library.UserSession;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/** Settings → quit, confirmed: the welcome page opens and the server no longer knows the session; clear cache. */
@RunWith(RobolectricTestRunner.class)
public class SettingLogoutTest {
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
    public void confirmedQuitOpensWelcomeAndDropsTheSession() {
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000061"));
        // Proves the session works before the quit, so the failing call at the end can only come
        // from the logout.
        assertTrue(ApiTestSupport.call(ApiTestSupport.api(UserService.class).detail()).getOk());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Quitting asks first: btnRight on the latest dialog is the confirm button.
        settings.findViewById(R.id.item_quit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnRight).performClick();

        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        // The settings screen must close itself, so back does not return to a logged-out screen.
        assertTrue(settings.isFinishing());
        // Repeats the very call that succeeded above; it must now fail on the server side.
        assertFalse(ApiTestSupport.call(ApiTestSupport.api(UserService.class).detail()).getOk());
    }

    @Test
    public void clearCacheAsksForStorageShowsTheSizeAndClears() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Writes 2 * 1024 * 1024 = 2097152 zero bytes into the cache directory, which the item
        // below must show as "2M".
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "pictures"))) {
            out.write(new byte[2 * 1024 * 1024]);
        }
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The screen asks for storage access with request code 104 when it opens, and it shows the
        // size only after that is granted.
        grantAsked(settings, 104);
        ItemArrowRightView item = settings.findViewById(R.id.item_clear_cathe);
        // The size is filled in later, so the test waits for the text instead of reading it at
        // once.
        ApiTestSupport.idleUntil(() -> "2M".equals(item.getContent()));

        item.performClick();
        // Confirming the clear triggers a second request, with code 105, before anything is
        // deleted.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        grantAsked(settings, 105);
        // Lists the cache directory until it has no entries, which means the picture file has been
        // deleted.
        ApiTestSupport.idleUntil(() -> app.getCacheDir().list().length == 0);
        // One more idle pass lets the success toast be posted after the deletion finishes.
        ApiTestSupport.idle();
        assertEquals(app.getString(R.string.clear_cathe_success), ShadowToast.getTextOfLatestToast());
    }

    /** The user allows the permission the screen has just asked for. */
    private static void grantAsked(SettingActivity settings, int code) {
        // Fails early if the screen asked with a different code than the step expects, which keeps
        // the 104/105 order checked.
        ShadowActivity.PermissionsRequest asked = shadowOf(settings).getLastRequestedPermission();
        assertEquals(code, asked.requestCode);
        // Marks the permissions as held, so later permission checks by the activity see them
        // granted.
        shadowOf(settings.getApplication()).grantPermissions(asked.requestedPermissions);
        // Robolectric records the request but does not answer it, so the result callback is
        // delivered by hand with every permission granted.
        settings.onRequestPermissionsResult(code, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    }
}
