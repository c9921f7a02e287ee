/*
 * Has one account publish a ju, then switches the session to a second account, places it in
 * Chaoyang and opens ExcitingEventActivity. positionOf finds the ju's row among the activity's
 * items. The test waits for that row's view holder, clicks it, picks the JuDetailDialog from the
 * shown dialogs and taps btn_join_and_enroll. The resulting JuChatActivity intent and the joining
 * account's my-ju list from the server are then checked.
 */
package com.velsarix.explore.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.velsarix.calltogether.chat_module.ju_chat.view.JuChatActivity;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.JuApi;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.calltogether.coredata.network.dto.ju.JuDTO;
import com.velsarix.uiview.R;
import com.velsarix.uiview.dialog.JuDetailDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;

/** A stranger's public ju in the viewer's city, found in "精彩活动", joined and enrolled from its detail dialog. */
@RunWith(RobolectricTestRunner.class)
public class ExcitingEventJoinTest {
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
    public void strangersJuJoinedFromTheList() {
        ApiTestSupport.login("13800000001");
        final JuBase ju = ApiTestSupport.publish(false);
        // The second login becomes the session user, so the list is seen by someone other than the
        // publisher.
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000002"));

        // The location is set before the activity is built, so it is already in place when the
        // list loads.
        ApiTestSupport.inChaoyang(RuntimeEnvironment.getApplication());

        final ExcitingEventActivity list = Robolectric.buildActivity(ExcitingEventActivity.class).setup().get();
        // The item can be in the data before its row is bound, so the item and then its view
        // holder are each waited for.
        ApiTestSupport.idleUntil(() -> positionOf(list, ju.id) >= 0);
        ApiTestSupport.idleUntil(() -> list.recyclerView.findViewHolderForAdapterPosition(positionOf(list, ju.id)) != null);
        // The position is looked up again because the list may have changed since the waits.
        list.recyclerView.findViewHolderForAdapterPosition(positionOf(list, ju.id)).itemView.performClick();

        Dialog shown = null;
        // Each match overwrites shown, so the last JuDetailDialog shown is the one picked.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown = dialog instanceof JuDetailDialog ? dialog : shown;
        }
        final Dialog detail = shown;
        assertNotNull(detail);
        ApiTestSupport.idleUntil(() -> detail.findViewById(R.id.btn_join_and_enroll).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_join_and_enroll).performClick();

        // peekNextStartedActivity leaves the intent queued for getNextStartedActivity to take
        // next.
        ApiTestSupport.idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals(JuChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ju.id, chat.getStringExtra("juID"));
        // tid travels as a string extra, hence the comparison against String.valueOf.
        assertEquals(String.valueOf(ju.tid), chat.getStringExtra("tid"));
        List<JuDTO> mine = ApiTestSupport.data(ApiTestSupport.api(JuApi.class).getMyJuList()).l;
        assertEquals(ju.id, mine.get(0).base.id);
        // The joined ju comes first in the joiner's list, with status 2.
        assertEquals(2, mine.get(0).status);
    }

    /**
     * Returns the index of the first item whose juInfo has the given base id, skipping items
     * without juInfo, or -1 when none matches. Callers poll until it is non-negative.
     */
    private static int positionOf(ExcitingEventActivity list, String juId) {
        for (int i = 0; i < list.items.size(); i++) {
            if (list.items.get(i).juInfo != null && juId.equals(list.items.get(i).juInfo.base.id)) {
                return i;
            }
        }
        return -1;
    }
}
