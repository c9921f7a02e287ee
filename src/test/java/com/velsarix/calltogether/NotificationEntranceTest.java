/*
 * Two tests give the entrance activity the intent a tapped IM notification starts and follow the
 * activities it starts. A private message with the app in the background leads through
 * MainActivity to the sender's private chat. A team message for a ju the local store already
 * holds, with the app in the foreground, leads straight to that ju's chat. Each test runs against
 * a freshly started backend, and IM is logged out before that backend stops.
 */
package com.velsarix.calltogether;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.netease.nimlib.sdk.NimMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velsarix.calltogether.chat_module.ju_chat.view.JuChatActivity;
import com.velsarix.calltogether.chat_module.private_chat.v.PrivateChatActivity;
import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.coredata.db.store.JuStore;
import com.velsarix.calltogether.coredata.im.ImFacade;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import backend.BackendServer;

/** A tap on an IM notification: the entrance screen opens the message's chat through PushNotifier and the router. */
@RunWith(RobolectricTestRunner.class)
public class NotificationEntranceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // IM is logged out before the server stops, so an IM login from the ju test does not
        // outlive its backend.
        ImFacade.getInstance().logout();
        server.stop();
    }

    @Test
    public void privateMessageOpensItsChatThroughTheMainScreen() {
        User alice = ApiTestSupport.login("13800000001");
        // Only the second login becomes the session user; the first one only supplies the sender's
        // id.
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000002"));
        IMMessage message = received(alice.getId(), SessionTypeEnum.P2P, alice.getId());

        // the app is not in the foreground: the main screen opens with the chat's link
        Robolectric.buildActivity(NENotificationEntranceActivity.class, tapped(message)).setup();
        // The entrance only hands off to MainActivity; the chat comes from MainActivity's own
        // start below.
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, main).setup();
        // One second of looper time lets MainActivity act on the link it was started with.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent chat = nextStarted();
        assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
        // In a private session, the sender's id is also the session id, and the chat is keyed by
        // it.
        assertEquals(alice.getId(), chat.getStringExtra("friendId"));
    }

    @Test
    public void juMessageOpensTheJuChat() {
        ApiTestSupport.loginWithIm("13800000001");
        JuBase ju = ApiTestSupport.publish(false);
        // the ju chat, once seen, keeps the ju in the local store
        RouteProxy.openJuChat(app, ju.id, String.valueOf(ju.tid));
        Robolectric.buildActivity(JuChatActivity.class, nextStarted()).setup();
        // Waits until the store finds the ju by its team id used as a session id, so the entrance
        // can map the later team message to it.
        ApiTestSupport.idleUntil(() -> JuStore.getInstance().createDBService().searchJuBySessionId(String.valueOf(ju.tid)) != null);

        // With the foreground flag set, the entrance is expected to open the chat itself instead
        // of going through MainActivity.
        BaseApp.getInstance().isForeground = true;
        Robolectric.buildActivity(NENotificationEntranceActivity.class,
                tapped(received(String.valueOf(ju.tid), SessionTypeEnum.Team, "10000099"))).setup();
        Intent chat = nextStarted();
        assertEquals(JuChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ju.id, chat.getStringExtra("juID"));
        // The chat intent carries the ju id and the team id, the latter as a string.
        assertEquals(String.valueOf(ju.tid), chat.getStringExtra("tid"));
    }

    /** A received text, as the IM SDK hands it to the notification. */
    private static IMMessage received(String sessionId, SessionTypeEnum type, String from) {
        NimMessage message = new NimMessage(sessionId, type, MsgTypeEnum.text, "在吗", null);
        message.setFromAccount(from.toLowerCase());
        return message;
    }

    /** The intent the IM SDK's notification starts when tapped. */
    private Intent tapped(IMMessage message) {
        ArrayList<IMMessage> messages = new ArrayList<>();
        messages.add(message);
        // The one-message list goes in through the Serializable putExtra overload, under the key
        // the notification's intent uses.
        return new Intent(app, NENotificationEntranceActivity.class).putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages);
    }

    private Intent nextStarted() {
        // Polls for up to ten seconds of wall time, consuming and skipping intents without a
        // component; the AssertionError fails the test when no named screen starts.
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
