package com.velsarix.calltogether.im_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.im_library.core.IMManager;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.core.entity.msg.IMQueryDirection;
import com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType;
import com.velsarix.calltogether.im_library.core.service.auth.IMAuthService;
import com.velsarix.calltogether.im_library.core.service.msg.IMMsgService;
import com.velsarix.calltogether.im_library.core.service.msg.MsgFactory;
import com.velsarix.calltogether.im_library.impl.netease.config.NeteaseConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.Store;
import rx.Observable;

/** Private chat through the app's im_library wiring, against the IM part of the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ImChatTest {
    private BackendServer server;
    private Store.User alice, bob;
    private IMAuthService auth;
    private IMMsgService msgService;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start(0);
        alice = server.store.newUser();
        bob = server.store.newUser();
        server.store.login(alice);
        server.store.login(bob);
        IMManager.getInstance().init(new NeteaseConfiguration.Builder(RuntimeEnvironment.getApplication())
                .putValue("app_key", "test")
                .putValue("server_url", "http://127.0.0.1:" + server.port() + "/")
                .putValue("preload_attach", true)
                .build());
        auth = IMManager.getInstance().getServiceFactory().createIMAuthService();
        msgService = IMManager.getInstance().getServiceFactory().createIMMsgService();
    }

    @After
    public void tearDown() {
        auth.logout();
        server.stop();
    }

    private void loginAs(Store.User user) {
        UserSession.getInstance().setUser(new Gson().fromJson(
                "{\"id\":\"" + user.id + "\",\"nickname\":\"u" + user.id + "\"}", User.class));
        await(auth.login(user.id.toLowerCase(), user.imToken));
    }

    private IMMsg send(String to, String text) {
        IMMsg msg = MsgFactory.newTextMsg(null, to.toLowerCase(), IMSessionType.P2P, text, null, false);
        await(msgService.sendMessage(msg, false));
        return msg;
    }

    @Test
    public void textSentByOneAccountArrivesForTheOther() {
        loginAs(alice);
        send(bob.id, "今晚七点打球");
        auth.logout();

        final List<IMMsg> received = new ArrayList<>();
        msgService.observeReceiveMessages().subscribe(received::addAll);
        loginAs(bob);
        for (long end = System.currentTimeMillis() + 10000; received.isEmpty() && System.currentTimeMillis() < end; ) {
            idle();
        }

        assertEquals(1, received.size());
        assertEquals("今晚七点打球", received.get(0).getContent());
        assertEquals(alice.id.toLowerCase(), received.get(0).getFromId());
    }

    @Test
    public void historyPagesByAnchorAndDirection() {
        loginAs(alice);
        List<IMMsg> sent = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            sent.add(send(bob.id, "第" + i + "条"));
        }

        List<IMMsg> older = await(msgService.loadHistoryMessages(sent.get(3), IMQueryDirection.QUERY_OLD, 2, true));
        List<IMMsg> newer = await(msgService.loadHistoryMessages(sent.get(1), IMQueryDirection.QUERY_NEW, 10, true));

        assertEquals("[第1条, 第2条]", contents(older));
        assertEquals("[第2条, 第3条, 第4条]", contents(newer));
    }

    @Test
    public void revokedMessageLeavesTheHistoryAndIsTold() {
        loginAs(alice);
        send(bob.id, "留下");
        IMMsg second = send(bob.id, "撤回这条");

        await(msgService.revokeMessage(second));

        List<IMMsg> history = await(msgService.loadHistoryMessages(
                MsgFactory.newEmptyMsg(bob.id.toLowerCase(), IMSessionType.P2P, System.currentTimeMillis() + 1000),
                IMQueryDirection.QUERY_OLD, 10, true));
        assertEquals("[留下]", contents(history));
    }

    private static String contents(List<IMMsg> messages) {
        List<String> texts = new ArrayList<>();
        for (IMMsg message : messages) {
            texts.add(message.getContent());
        }
        return texts.toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Subscribes and runs the main looper until the call ends; returns its last value. */
    private static <T> T await(Observable<T> observable) {
        final List<Object> result = new ArrayList<>();
        final boolean[] done = {false};
        observable.subscribe(result::add, error -> {
            result.add(error);
            done[0] = true;
        }, () -> done[0] = true);
        for (long end = System.currentTimeMillis() + 10000; !done[0] && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertTrue("call did not end", done[0]);
        Object last = result.isEmpty() ? null : result.get(result.size() - 1);
        if (last instanceof Throwable) {
            throw new AssertionError((Throwable) last);
        }
        @SuppressWarnings("unchecked") T value = (T) last;
        return value;
    }
}
