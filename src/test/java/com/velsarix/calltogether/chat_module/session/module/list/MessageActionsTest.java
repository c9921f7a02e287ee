/*
 * Covers the long-press menu on a sent message. Two helpers share the work: send types into the
 * input, clicks send and waits until the text shows in the message list. act long-presses the row
 * holding a text and taps an action in the newest dialog. The first test runs copy, revoke and
 * delete in a private chat. The second publishes a ju, opens its chat and checks that the memo
 * action leaves exactly one memo on the server.
 */
package com.velsarix.calltogether.chat_module.session.module.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.ju_chat.view.JuChatActivity;
import com.velsarix.calltogether.chat_module.private_chat.v.PrivateChatActivity;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.coredata.im.ImFacade;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.JuApi;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.calltogether.coredata.network.dto.memo.MemoItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;

import backend.BackendServer;

/** A long press on a sent message: copy, revoke (a tip takes its place), delete; in a ju chat, add to the ju's memo. */
@RunWith(RobolectricTestRunner.class)
public class MessageActionsTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
    }

    @After
    public void tearDown() {
        ImFacade.getInstance().logout();
        server.stop();
    }

    /**
     * Expects the activity's decor view, which holds the input, the send button and the list. It
     * returns only once the text is visible, so callers can act on it at once.
     */
    private static void send(View chat, String text) {
        ((EditText) chat.findViewById(R.id.et_input)).setText(text);
        chat.findViewById(R.id.iv_send).performClick();
        ApiTestSupport.idleUntil(() -> ApiTestSupport.findText(chat.findViewById(R.id.rcv_msg_list), text) != null);
    }

    private static void act(View chat, String text, String action) {
        // The row must already be in the list, or findText's result cannot be long-pressed. The
        // long press opens the action dialog, and the action is tapped in the latest dialog shown.
        ApiTestSupport.findText(chat.findViewById(R.id.rcv_msg_list), text).performLongClick();
        ApiTestSupport.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), action);
    }

    @Test
    public void copyRevokeDelete() {
        ApiTestSupport.befriend("13800000001", "13800000002");
        User alice = ApiTestSupport.login("13800000001");
        ApiTestSupport.loginWithIm("13800000002");
        // The second logged-in account opens the chat, with the first account's id as friendId.
        View chat = Robolectric.buildActivity(PrivateChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrivateChatActivity.class)
                        .putExtra("friendId", alice.getId())).setup().get().getWindow().getDecorView();
        send(chat, "今晚打球");
        send(chat, "周六见");
        // The list is kept so that each later action can be checked by searching it for text.
        View list = chat.findViewById(R.id.rcv_msg_list);

        act(chat, "今晚打球", "复制");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy must place exactly the message text on the clipboard.
        assertEquals("今晚打球", clipboard.getText().toString());

        act(chat, "周六见", "撤回");
        // Revoke is asynchronous: first wait for the revoke tip, then the revoked text must be
        // gone from the list.
        ApiTestSupport.idleUntil(() -> ApiTestSupport.findText(list, "你撤回了一条消息") != null);
        assertNull(ApiTestSupport.findText(list, "周六见"));

        act(chat, "今晚打球", "删除");
        // A single drain is enough for the deleted message to leave the list.
        ApiTestSupport.idle();
        assertNull(ApiTestSupport.findText(list, "今晚打球"));
    }

    @Test
    public void juMessageGoesToTheMemo() {
        ApiTestSupport.loginWithIm("13800000001");
        // publish(false) creates a ju on the server; its id and tid are what the ju chat route
        // needs.
        JuBase ju = ApiTestSupport.publish(false);
        RouteProxy.openJuChat(RuntimeEnvironment.getApplication(), ju.id, String.valueOf(ju.tid));
        View chat = Robolectric.buildActivity(JuChatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        // Drains once after opening, before the helper sends the message.
        ApiTestSupport.idle();
        send(chat, "带上球拍");

        act(chat, "带上球拍", "添加到局备忘");
        // The memo query is keyed by the ju's id, matching the ju the message was sent in.
        HashMap<String, Object> query = new HashMap<>();
        query.put("id", ju.id);
        // Polls the server's memo list until it holds exactly one entry; a null list counts as not
        // yet added.
        ApiTestSupport.idleUntil(() -> {
            List<MemoItem> memos = ApiTestSupport.data(ApiTestSupport.api(JuApi.class).memos(query)).l;
            return memos != null && memos.size() == 1;
        });
    }
}
