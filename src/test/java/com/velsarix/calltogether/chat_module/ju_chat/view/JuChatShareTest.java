/*
 * Exercises sharing from the ju chat's + menu as the ju's owner. withText finds a view by its
 * exact text, and the tests click the parent of the matched label, which is the clickable row. One
 * test opens the share sheet and taps the WeChat friends entry. It checks that the send intent
 * wrapped in the started chooser holds the ju's title, its second line and a card-detail link with
 * the ju id. The other test recreates the activity while the sheet is open and checks that the
 * restored "share_dialog" fragment still shows that entry.
 */
package com.velsarix.calltogether.chat_module.ju_chat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

/** The owner shares the ju from the chat's + menu to WeChat: the server's share link goes to the share sheet. */
@RunWith(RobolectricTestRunner.class)
public class JuChatShareTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Depth-first search that checks a view before its children and returns the first TextView
     * whose text equals the given string exactly, or null; contentEquals means a label that only
     * contains the string does not match.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The instanceof test sits in the loop condition, so a plain View ends the loop at once
        // and the cast never runs on it.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void shareJuFromTheMenu() {
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000001"));
        JuBase ju = ApiTestSupport.publish(false);
        RouteProxy.openJuChat(RuntimeEnvironment.getApplication(), ju.id, String.valueOf(ju.tid));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        JuChatActivity chat = Robolectric.buildActivity(JuChatActivity.class, open).setup().get();
        // Waiting for both the visible location and a non-empty title ensures the ju's data is
        // shown before the menu is opened.
        ApiTestSupport.idleUntil(() -> chat.findViewById(R.id.tv_location).getVisibility() == View.VISIBLE
                && ((TextView) chat.findViewById(R.id.tv_title)).length() > 0);
        chat.findViewById(R.id.uiib_menu_entrance).performClick();
        ApiTestSupport.idleUntil(() -> withText(chat.getWindow().getDecorView(), "分享局") != null);
        ((View) withText(chat.getWindow().getDecorView(), "分享局").getParent()).performClick();
        // One idle lets the sheet's fragment transaction commit; findFragmentByTag before that
        // would return null.
        ApiTestSupport.idle();
        DialogFragment sheet = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("share_dialog");
        ((View) withText(sheet.getDialog().getWindow().getDecorView(), "微信好友").getParent()).performClick();
        ApiTestSupport.idleUntil(() -> shadowOf(chat).peekNextStartedActivity() != null);

        // The started activity is a chooser, so the actual ACTION_SEND intent is read from its
        // EXTRA_INTENT.
        Intent send = shadowOf(chat).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text must begin with the title line and then the second line, each followed by a
        // newline.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("周六打羽毛球\n羽毛球\n"));
        // For example, for ju id 42 the text must contain "cardDetail?juId=42".
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("cardDetail?juId=" + ju.id));
    }

    @Test
    public void openSheetSurvivesTurningTheChat() {
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000001"));
        JuBase ju = ApiTestSupport.publish(false);
        RouteProxy.openJuChat(RuntimeEnvironment.getApplication(), ju.id, String.valueOf(ju.tid));
        ActivityController<JuChatActivity> controller = Robolectric.buildActivity(JuChatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        JuChatActivity chat = controller.get();
        ApiTestSupport.idleUntil(() -> ((TextView) chat.findViewById(R.id.tv_title)).length() > 0);
        chat.findViewById(R.id.uiib_menu_entrance).performClick();
        ApiTestSupport.idleUntil(() -> withText(chat.getWindow().getDecorView(), "分享局") != null);
        ((View) withText(chat.getWindow().getDecorView(), "分享局").getParent()).performClick();
        ApiTestSupport.idle();

        // recreate destroys the activity and builds a new instance, as on rotation; the support
        // FragmentManager restores the sheet from saved state, so it is looked up on the new
        // instance.
        JuChatActivity turned = controller.recreate().get();
        // Idling lets the restored dialog fragment create and show its dialog before its window is
        // searched.
        ApiTestSupport.idle();
        DialogFragment sheet = (DialogFragment) turned.getSupportFragmentManager().findFragmentByTag("share_dialog");
        assertNotNull(withText(sheet.getDialog().getWindow().getDecorView(), "微信好友"));
    }
}
