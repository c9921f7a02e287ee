/*
 * Drives card sending end to end against a local backend started by ApiTestSupport. The sender
 * opens the chat's plus menu, taps the card entry and picks a friend on the card-choosing page.
 * The chooser's result is then fed back into the chat by hand. After the send is seen, the sender
 * logs out and the other account logs in with IM, so the message is checked on the receiving side.
 * The finally block logs out and stops the server even when an assertion fails.
 */
package com.velsarix.calltogether.chat_module.private_chat.v;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;


import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.coredata.im.ImFacade;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.CardAttachment;
import com.velsarix.friend.page.ChooseFriendCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The private chat's 名片 entry: a friend chosen on the card page reaches the chat partner as a card. */
@RunWith(RobolectricTestRunner.class)
public class SendCardTest {

    @Test
    public void chosenFriendArrivesAsCard() throws Exception {
        BackendServer server = ApiTestSupport.startServer();
        try {
            // The user returned by befriend supplies the id that the card attachment must carry at
            // the end.
            User carol = ApiTestSupport.befriend("13800000001", "13800000003", "Carol");
            PrivateChatActivity chat = ApiTestSupport.chatWithBob();
            // The menu has to be opened and the main looper drained before the card entry exists
            // to be tapped.
            chat.findViewById(R.id.uiib_menu_entrance).performClick();
            ApiTestSupport.idle();
            ApiTestSupport.tapText(chat.getWindow().getDecorView(), "名片");

            // The chat started the chooser for a result, and this recorded intent is reused twice:
            // to build the chooser and to route its result back.
            ShadowActivity.IntentForResult open = shadowOf(chat).getNextStartedActivityForResult();
            ChooseFriendCardActivity choose = Robolectric.buildActivity(ChooseFriendCardActivity.class, open.intent).setup().get();
            ApiTestSupport.clickText(choose.getWindow().getDecorView(), "Carol");
            choose.findViewById(TitleBar.rightTitleTextBtnId).performClick();
            // Clicking the title bar's right button finishes the chooser; waiting for isFinishing
            // means its result code and intent are set before they are read below.
            ApiTestSupport.idleUntil(choose::isFinishing);
            // Sent messages are observed before the result is delivered, so the send it triggers
            // cannot be missed.
            List<IMMsg> sent = ApiTestSupport.observeSent();
            shadowOf(chat).receiveResult(open.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
            // Waits for exactly one sent message, then logs the sender out so the receiving
            // account can log in on the same IM facade.
            ApiTestSupport.idleUntilSent(sent, 1);
            ImFacade.getInstance().logout();

            List<IMMsg> received = new ArrayList<>();
            // The subscription comes before the login, so messages delivered during login are
            // captured.
            ImFacade.getInstance().observeReceiveMessages().subscribe(received::addAll);
            ApiTestSupport.loginWithIm("13800000002");
            ApiTestSupport.idleUntil(() -> !received.isEmpty());
            // The first received message's attachment must be a card whose id equals the chosen
            // friend's id.
            assertEquals(carol.getId(), ((CardAttachment) received.get(0).getAttachment()).getcId());
        } finally {
            ImFacade.getInstance().logout();
            server.stop();
        }
    }
}
