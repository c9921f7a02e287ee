/*
 * Forwards a sent private-chat text to a second friend, in Robolectric against a local
 * BackendServer, then logs in as that friend to check it arrived from the sender. The flow is a
 * long press, 转发 in the dialog, a pick from the sheet's list, then Trans2FriendActivity built from
 * the chat's started intent. The server is started and stopped inside the test; the finally block
 * logs out of IM before stopping it.
 */
package com.velsarix.calltogether.chat_module.private_chat.v;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.coredata.im.ImFacade;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.friend.page.Trans2FriendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** A long-pressed message, forwarded 私聊 to a chosen friend, arrives in that friend's session. */
@RunWith(RobolectricTestRunner.class)
public class ForwardMessageTest {

    @Test
    public void forwardedTextReachesTheChosenFriend() throws Exception {
        BackendServer server = ApiTestSupport.startServer();
        try {
            // Carol (13800000003) is made a friend so she appears in the chooser. chatWithBob then
            // opens the chat, and its session user is read as alice.
            ApiTestSupport.befriend("13800000001", "13800000003", "Carol");
            PrivateChatActivity chat = ApiTestSupport.chatWithBob();
            User alice = UserSession.getInstance().getUser();
            ((EditText) chat.findViewById(R.id.et_input)).setText("今晚打球");
            // Observation starts before the send so that both the original and the forward are
            // counted.
            List<IMMsg> sent = ApiTestSupport.observeSent();
            chat.findViewById(R.id.iv_send).performClick();
            View root = chat.getWindow().getDecorView();
            ApiTestSupport.idleUntil(() -> ApiTestSupport.findText(root, "今晚打球") != null);
            View row = ApiTestSupport.findText(root, "今晚打球");
            // The text view may not take the long press. The loop climbs to the nearest
            // long-clickable ancestor, which must exist.
            while (!row.isLongClickable()) {
                row = (View) row.getParent();
            }
            row.performLongClick();
            ApiTestSupport.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "转发");
            ApiTestSupport.idle();
            ListView sheet = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            // Clicks list position 1 with id 1, the second entry of the sheet.
            sheet.performItemClick(sheet, 1, 1);

            Trans2FriendActivity choose = Robolectric.buildActivity(Trans2FriendActivity.class,
                    shadowOf(chat).getNextStartedActivity()).setup().get();
            ApiTestSupport.clickText(choose.getWindow().getDecorView(), "Carol");
            choose.findViewById(TitleBar.rightTitleTextBtnId).performClick();
            // Two sent messages are awaited: the typed text and its forwarded copy.
            ApiTestSupport.idleUntilSent(sent, 2);
            ImFacade.getInstance().logout();

            List<IMMsg> received = new ArrayList<>();
            // The receive observer is registered before Carol logs in, so messages delivered at
            // login are caught.
            ImFacade.getInstance().observeReceiveMessages().subscribe(received::addAll);
            ApiTestSupport.loginWithIm("13800000003");
            ApiTestSupport.idleUntil(() -> !received.isEmpty());
            assertEquals("今晚打球", received.get(0).getContent());
            // Both ids are lowercased before comparing, so a case difference between the session
            // id and the user id does not fail the test.
            assertEquals(alice.getId().toLowerCase(), received.get(0).getSessionId().toLowerCase());
        } finally {
            ImFacade.getInstance().logout();
            server.stop();
        }
    }

    /**
     * Depth-first search that checks the view itself first and returns the first ListView found. A
     * view that is neither a ListView nor a ViewGroup yields null, as does a tree without a
     * ListView.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
