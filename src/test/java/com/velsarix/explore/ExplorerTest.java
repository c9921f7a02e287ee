/*
 * Builds one home-page scenario end to end. Bob and Alice each publish a ju, become friends, and
 * the server offers a non-forced release. Location permissions and a last known network fix are
 * granted before MainActivity starts with Alice in the session. The test then walks the prompts in
 * order: the UpdateDialog's left button, then the next dialog's right button, whose chat intent is
 * found through started. Finally it waits for the ju_card_3 card and clicks it.
 */
package com.velsarix.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velsarix.calltogether.MainActivity;
import com.velsarix.calltogether.chat_module.ju_chat.view.JuChatActivity;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.explore.page.ExcitingEventActivity;
import com.velsarix.explore.update.UpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/**
 * The home page of a user with location granted: the update prompt, once ignored, lets the page go on to the
 * ongoing-ju prompt (去看看 opens the ju's chat) and to a friend's ju on a card, which opens "精彩活动".
 */
@RunWith(RobolectricTestRunner.class)
public class ExplorerTest {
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
    public void updateOngoingJuAndFriendsCard() {
        User bob = ApiTestSupport.login("13800000002");
        // Each publish follows the login of the account that owns the ju; Bob's ju is the friend's
        // ju for the card.
        ApiTestSupport.publish(false);
        User alice = ApiTestSupport.login("13800000001");
        // Alice's ju is kept so the chat opened from the ongoing-ju prompt can be matched by its
        // id.
        JuBase mine = ApiTestSupport.publish(false);
        server.store.befriend(alice.getId(), bob.getId());
        JsonObject release = new JsonObject();
        // Version id 12 with forceUpdate false gives a prompt that btnLeft can dismiss.
        release.addProperty("latestVersionId", 12);
        release.addProperty("latestVersionName", "1.2.0");
        release.addProperty("latestVersionDesc", "更快的首页");
        release.addProperty("forceUpdate", false);
        server.store.release = release;
        UserSession.getInstance().setUser(alice);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.921);
        here.setLongitude(116.443);
        here.setTime(System.currentTimeMillis());
        // A last known network fix set on the shadow LocationManager gives the page a position
        // without any real provider.
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ApiTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("1.2.0", ((TextView) update.findViewById(R.id.tv_version_name)).getText().toString());
        // As UpdateCheckTest shows, btnLeft ignores this version, which lets the page move on to
        // the next prompt.
        update.findViewById(R.id.btnLeft).performClick();

        // The next prompt is the latest dialog that is not the update one and is showing.
        ApiTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != update && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        Intent chat = started(JuChatActivity.class.getName());
        // The chat is opened for Alice's own ju, passed under the juID extra.
        assertEquals(mine.id, chat.getStringExtra("juID"));

        // The card view is looked up once; only its visibility is polled.
        View card = main.findViewById(R.id.ju_card_3);
        ApiTestSupport.idleUntil(() -> card.getVisibility() == View.VISIBLE);
        card.performClick();
        assertNotNull(started(ExcitingEventActivity.class.getName()));
    }

    /** The next activity started of the class; the location request goes out too. */
    private Intent started(String className) {
        // Takes started intents for up to 10 seconds, skipping any without a component or of
        // another class, and fails with an AssertionError naming the class.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            ApiTestSupport.idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && started.getComponent() != null && className.equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        throw new AssertionError("not started: " + className);
    }
}
