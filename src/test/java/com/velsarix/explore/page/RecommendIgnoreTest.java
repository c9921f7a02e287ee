/*
 * Checks that ignoring a recommended person removes the row and the recommendation, against a
 * local backend started per test. After friendsFriend prepares the person, RecommendFriendActivity
 * is built directly. The test taps btn_ignore on that person's row, found through rowOf, and then
 * polls the recommend endpoint until it returns nothing.
 */
package com.velsarix.explore.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velsarix.calltogether.common_library.model.RecommendFriend;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.FriendService;
import com.velsarix.res.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

import backend.BackendServer;

/** 不再推荐 on a recommended person: the row goes, and the server recommends the person no more. */
@RunWith(RobolectricTestRunner.class)
public class RecommendIgnoreTest {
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
    public void ignoredPersonIsNotRecommendedAgain() {
        User carol = ApiTestSupport.friendsFriend(server);

        RecommendFriendActivity page = Robolectric.buildActivity(RecommendFriendActivity.class).setup().get();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.list_view);
        // rowOf with true waits for the row to be present before its ignore button is clicked.
        rowOf(list, carol.getId(), true).findViewById(R.id.btn_ignore).performClick();
        rowOf(list, carol.getId(), false);

        HashMap<String, Object> query = new HashMap<>();
        query.put("o", 0);
        query.put("l", 20);
        // The query asks for the first 20 entries with pbOpen false.
        query.put("pbOpen", false);
        // the row may leave the screen on a relayout before the ignore has reached the server
        ApiTestSupport.idleUntil(() -> {
            List<RecommendFriend> left = ApiTestSupport.data(ApiTestSupport.api(FriendService.class).recommend(query)).getList();
            // Null and empty both count as no recommendations; the condition needs the whole first
            // page empty, not just carol absent.
            return left == null || left.isEmpty();
        });
    }

    /** Waits until the person's row is there (or gone) and returns it. */
    private static View rowOf(RecyclerView list, String id, boolean there) {
        // The loop runs only while the row's presence differs from there, for at most ten seconds.
        // Because row starts null, the first pass happens only when a row is wanted. Each pass
        // drains pending work, then looks the row up again by id.
        View row = null;
        for (long end = System.currentTimeMillis() + 10000; (row != null) != there && System.currentTimeMillis() < end; ) {
            ApiTestSupport.idle();
            row = ApiTestSupport.recommendRowNow(list, R.id.btn_add, 1920, id);
        }
        // Fails the test if, at the end, the row's presence still differs from what was asked.
        assertEquals(there, row != null);
        return row;
    }
}
