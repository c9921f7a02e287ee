/*
 * Checks that a place chosen through the chat's plus menu reaches the friend as a location message
 * with a title, the latitude and a snapshot image. A backend is started for each test, and
 * tearDown logs the IM facade out and stops it even after a failure. The setup order matters:
 * friends and regions are synced and a device location is planted before the chat opens, so the
 * map page has data to resolve. The map's result is handed back to the chat by hand, then the
 * receiving account logs in and reads the message.
 */
package com.velsarix.calltogether.chat_module.private_chat.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.coredata.cathe.FriendUtils;
import com.velsarix.calltogether.coredata.db.store.RegionStore;
import com.velsarix.calltogether.coredata.im.ImFacade;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.service.BGService;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.LocationAttachment;
import com.velsarix.publish.page.SendAddressActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** 位置 from the private chat's + menu: the place confirmed on the map reaches the friend as a location message. */
@RunWith(RobolectricTestRunner.class)
public class SendLocationTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh backend for each test; tearDown stops it.
        server = ApiTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Runs even when the test fails, so no IM session carries into the next test.
        ImFacade.getInstance().logout();
        server.stop();
    }

    @Test
    public void confirmedPlaceReachesTheFriend() {
        User bob = ApiTestSupport.befriend("13800000001", "13800000002", "Bob");
        ApiTestSupport.loginWithIm("13800000001");
        Application app = RuntimeEnvironment.getApplication();
        // The friend list is synced so that the chat can resolve the friendId passed below.
        FriendUtils.syncFriendList(app, null);
        // startRegionSync only requests the service, and Robolectric records the start intent
        // without running it. The next line therefore builds the service from that intent and runs
        // one start command by hand.
        BGService.startRegionSync(app);
        Robolectric.buildService(BGService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Polls the region store until this code is present, so the region data is loaded before
        // the map page opens.
        ApiTestSupport.idleUntil(() -> RegionStore.getInstance().createDBService().findByCode("110100") != null);
        // Location and storage permissions are granted up front so that no permission request
        // interrupts the flow.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.921);
        here.setLongitude(116.443);
        here.setTime(System.currentTimeMillis());
        // Planted as the last known network location. The latitude set here, 39.921, is what comes
        // back as the string "39.921" in the attachment.
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        Intent open = new Intent(app, PrivateChatActivity.class).putExtra("friendId", bob.getId());
        PrivateChatActivity chat = Robolectric.buildActivity(PrivateChatActivity.class, open).setup().get();
        chat.findViewById(R.id.uiib_menu_entrance).performClick();
        ApiTestSupport.idle();
        assertTrue(ApiTestSupport.tapText(chat.getWindow().getDecorView(), "位置"));
        ShadowActivity.IntentForResult toMap = shadowOf(chat).getNextStartedActivityForResult();
        // The chat must start the map with request code 2; the same recorded intent later carries
        // the result back.
        assertEquals(2, toMap.requestCode);
        SendAddressActivity map = Robolectric.buildActivity(SendAddressActivity.class, toMap.intent).setup().get();
        // Drains the main looper a fixed hundred times instead of waiting on a condition, giving
        // the map page's queued work room to finish.
        for (int i = 0; i < 100; i++) {
            ApiTestSupport.idle();
        }
        map.findViewById(TitleBar.rightTitleTextBtnId).performClick();
        // Confirming is asynchronous, so the test waits until the map has set a result intent.
        ApiTestSupport.idleUntil(() -> shadowOf(map).getResultIntent() != null);
        // Observation starts before the result is delivered, so the resulting send is captured.
        List<IMMsg> sent = ApiTestSupport.observeSent();
        // The result is delivered as RESULT_OK explicitly, with the map's own result intent as the
        // data.
        shadowOf(chat).receiveResult(toMap.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        ApiTestSupport.idleUntilSent(sent, 1);
        ImFacade.getInstance().logout();

        final List<IMMsg> received = new ArrayList<>();
        ImFacade.getInstance().observeReceiveMessages().subscribe(received::addAll);
        ApiTestSupport.loginWithIm("13800000002");
        ApiTestSupport.idleUntil(() -> !received.isEmpty());
        // The first received message's attachment must be a location. Its title must be the
        // expected place name and its latitude the text form of the planted value. Its URL must
        // end in .jpg, and the failure message shows the URL.
        LocationAttachment place = (LocationAttachment) received.get(0).getAttachment();
        assertEquals("朝阳区", place.getlTitle());
        assertEquals("39.921", place.getlLat());
        assertTrue("no map snapshot: " + place.getlURL(), place.getlURL().endsWith(".jpg"));
    }
}
