/*
 * Walks the publish flow from the ju-type screen into the category bottom sheet and opens the
 * custom-category input. It checks the confirm button's enabled state for a short name and then a
 * long one before submitting. A BackendServer started before each test answers the app's calls,
 * and the test reads back the proposed names it received. Each screen is built by Robolectric from
 * the Intent the screen before it started, so the steps must run in this order.
 */
package com.velsarix.publish.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.publish.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.BackendServer;

/** A category the picker lacks is proposed from its last page's 自定义 entry; a one-character name is not taken. */
@RunWith(RobolectricTestRunner.class)
public class ProposeCategoryTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Runs after each test, including a failing one, so the server does not outlive it.
        server.stop();
    }

    private static EditText editText(View view) {
        // Depth-first search: children are searched in order before the view itself. A view that
        // is not a ViewGroup skips the loop and gives itself if it is an EditText, and null
        // otherwise.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof EditText ? (EditText) view : null;
    }

    @Test
    public void proposedCategoryReachesTheServer() {
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000021"));
        ChooseJuTypeActivity type = Robolectric.buildActivity(ChooseJuTypeActivity.class).setup().get();
        type.findViewById(R.id.layout_public).performClick();
        // The click only records the Intent it started, and that Intent is replayed here to build
        // the next screen.
        CompleteGroupInfoActivity info = Robolectric.buildActivity(CompleteGroupInfoActivity.class, shadowOf(type).getNextStartedActivity()).setup().get();
        info.findViewById(R.id.item_category).performClick();
        // Waits until the sheet has been added before looking it up and casting it.
        ApiTestSupport.idleUntil(() -> info.getSupportFragmentManager().findFragmentByTag("choose_category") != null);
        DialogFragment sheet = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("choose_category");
        ApiTestSupport.clickText(sheet.getDialog().getWindow().getDecorView(), "自定义");
        ApiTestSupport.clickText(sheet.getDialog().getWindow().getDecorView(), "自定义类型");

        Dialog input = ShadowDialog.getLatestDialog();
        EditText name = editText(input.getWindow().getDecorView());
        name.setText("飞");
        // Lets work posted by the text change run before the button state is read.
        ApiTestSupport.idle();
        assertFalse(input.findViewById(R.id.btnRight).isEnabled());
        name.setText("飞盘高尔夫");
        ApiTestSupport.idle();
        assertTrue(input.findViewById(R.id.btnRight).isEnabled());
        input.findViewById(R.id.btnRight).performClick();

        // Waits for the dialog to close before reading the toast and the server's list.
        ApiTestSupport.idleUntil(() -> !input.isShowing());
        assertEquals("感谢你的补充，如果通过审核，你的自定义类型将成为正式类型", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("飞盘高尔夫"), server.exploreRoutes.userDefined);
    }
}
