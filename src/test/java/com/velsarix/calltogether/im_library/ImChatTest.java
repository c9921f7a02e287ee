/*
 * Runs private text chat through IMManager's message service against a local BackendServer.
 * loginAs signs an account into the app, sets it in UserSession and then waits for the IM login
 * through ImFacade. send builds a P2P text message to the lower-cased user id and waits for
 * sendMessage. One msgService, created in setUp, is used across accounts, because an IM logout
 * followed by a new loginAs switches who it acts for. tearDown logs out of IM before stopping the
 * server.
 */
package com.velsarix.calltogether.im_library;

import static org.junit.Assert.assertEquals;


import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.coredata.im.ImFacade;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.im_library.core.IMManager;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.core.entity.msg.IMQueryDirection;
import com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType;
import com.velsarix.calltogether.im_library.core.service.msg.IMMsgService;
import com.velsarix.calltogether.im_library.core.service.msg.MsgFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Private chat through the app's own IM wiring (App.initImSdk, ImFacade, im_library) against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ImChatTest {
    private BackendServer server;
    private IMMsgService msgService;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
        msgService = IMManager.getInstance().getServiceFactory().createIMMsgService();
    }

    @After
    public void tearDown() {
        ImFacade.getInstance().logout();
        server.stop();
    }

    /** App login as VerificationActivity does it, then the IM login through ImFacade. */
    private User loginAs(String phone) {
        User user = ApiTestSupport.login(phone);
        UserSession.getInstance().setUser(user);
        ApiTestSupport.await(ImFacade.getInstance().login());
        return user;
    }

    private IMMsg send(String to, String text) {
        // IM ids are compared lower-cased, as the fromId check below shows, so the recipient id is
        // lowered the same way.
        IMMsg msg = MsgFactory.newTextMsg(null, to.toLowerCase(), IMSessionType.P2P, text, null, false);
        ApiTestSupport.await(msgService.sendMessage(msg, false));
        return msg;
    }

    @Test
    public void textSentByOneAccountArrivesForTheOther() {
        // Bob's account only has to exist at this point; he logs into IM later.
        User bob = ApiTestSupport.login("13800000002");
        User alice = loginAs("13800000001");
        send(bob.getId(), "今晚七点打球");
        // Alice leaves IM so the same process can log in as Bob to receive.
        ImFacade.getInstance().logout();

        final List<IMMsg> received = new ArrayList<>();
        // The subscription is in place before Bob's IM login, so messages delivered during that
        // login are collected.
        msgService.observeReceiveMessages().subscribe(received::addAll);
        loginAs("13800000002");
        // Stops as soon as anything arrives or after 10 seconds. The size check then tells whether
        // exactly one message came.
        for (long end = System.currentTimeMillis() + 10000; received.isEmpty() && System.currentTimeMillis() < end; ) {
            ApiTestSupport.idle();
        }

        assertEquals(1, received.size());
        assertEquals("今晚七点打球", received.get(0).getContent());
        assertEquals(alice.getId().toLowerCase(), received.get(0).getFromId());
    }

    @Test
    public void historyPagesByAnchorAndDirection() {
        User bob = ApiTestSupport.login("13800000002");
        loginAs("13800000001");
        List<IMMsg> sent = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            sent.add(send(bob.getId(), "第" + i + "条"));
        }

        // QUERY_OLD anchored at 第3条 with a limit of 2 yields the two messages before it, 第1条 then
        // 第2条, oldest first and with the anchor itself excluded.
        List<IMMsg> older = ApiTestSupport.await(msgService.loadHistoryMessages(sent.get(3), IMQueryDirection.QUERY_OLD, 2, true));
        // QUERY_NEW anchored at 第1条 with a limit of 10 yields all three later messages; the anchor
        // is left out here too.
        List<IMMsg> newer = ApiTestSupport.await(msgService.loadHistoryMessages(sent.get(1), IMQueryDirection.QUERY_NEW, 10, true));

        assertEquals("[第1条, 第2条]", contents(older));
        assertEquals("[第2条, 第3条, 第4条]", contents(newer));
    }

    @Test
    public void revokedMessageLeavesTheHistoryAndIsTold() {
        User bob = ApiTestSupport.login("13800000002");
        loginAs("13800000001");
        send(bob.getId(), "留下");
        IMMsg second = send(bob.getId(), "撤回这条");

        ApiTestSupport.await(msgService.revokeMessage(second));

        // An empty message stamped one second ahead serves as the anchor, so QUERY_OLD reaches
        // back over everything already sent.
        List<IMMsg> history = ApiTestSupport.await(msgService.loadHistoryMessages(
                MsgFactory.newEmptyMsg(bob.getId().toLowerCase(), IMSessionType.P2P, System.currentTimeMillis() + 1000),
                IMQueryDirection.QUERY_OLD, 10, true));
        assertEquals("[留下]", contents(history));
    }

    /**
     * List.toString gives the "[a, b]" form the assertions compare against.
     */
    private static String contents(List<IMMsg> messages) {
        List<String> texts = new ArrayList<>();
        for (IMMsg message : messages) {
            texts.add(message.getContent());
        }
        return texts.toString();
    }
}
