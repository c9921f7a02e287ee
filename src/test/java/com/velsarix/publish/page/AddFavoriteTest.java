/*
 * Tests the interests screen against a backend started fresh for each test. The helpers find a
 * category row by searching the text of each row's views. The first test waits for the categories
 * to load, taps one, waits for the local like list, and then checks what the server stores. The
 * second test stops the server so one search fails, restarts it, and checks that a later search
 * still shows results.
 */
package com.velsarix.publish.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.CategorySubItem;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.UserService;
import com.velsarix.calltogether.common_library.uiview.CustomSearchView;
import com.velsarix.publish.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;

/** An interest picked on the interests screen is kept by the server in the user's like list. */
@RunWith(RobolectricTestRunner.class)
public class AddFavoriteTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The row of the first category page whose text is name, or null. */
    private static View option(AddFavoriteActivity activity, String name) {
        // Only rows currently attached to the RecyclerView are searched, so a row scrolled out of
        // view is not found.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.category_list);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (containsText(row, name)) {
                return row;
            }
        }
        return null;
    }

    private static boolean containsText(View view, String name) {
        if (view instanceof TextView) {
            // Compares the whole text exactly, so a row whose text only contains name does not
            // match.
            return name.contentEquals(((TextView) view).getText());
        }
        // Descends depth-first through a ViewGroup and stops at the first child whose subtree
        // matches.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (containsText(group.getChildAt(i), name)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void pickedCategoryIsLiked() {
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000023"));
        AddFavoriteActivity activity = Robolectric.buildActivity(AddFavoriteActivity.class).setup().get();
        // Categories load from the server, so the row may not exist right after setup.
        ApiTestSupport.idleUntil(() -> option(activity, "羽毛球") != null);
        option(activity, "羽毛球").performClick();
        // Waits for the session's user to record the like, then checks the server separately
        // below.
        ApiTestSupport.idleUntil(() -> UserSession.getInstance().getUser().getLike().size() == 1);

        List<CategorySubItem> like = ApiTestSupport.data(ApiTestSupport.api(UserService.class).detail()).getLike();
        assertEquals(1, like.size());
        assertEquals("羽毛球", like.get(0).getName());
    }

    /** A category search that fails, as when the network drops, leaves later typing searching. */
    @Test
    public void searchAfterAFailedOneStillFinds() throws Exception {
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000023"));
        AddFavoriteActivity favorites = Robolectric.buildActivity(AddFavoriteActivity.class).setup().get();
        favorites.findViewById(R.id.search_view).performClick();
        SearchCategoryActivity search = Robolectric.buildActivity(SearchCategoryActivity.class,
                shadowOf(favorites).getNextStartedActivity()).setup().get();
        CustomSearchView searchView = (CustomSearchView) search.findViewById(R.id.search_view);
        // With the server down, the search for the first text fails.
        server.stop();
        searchView.getEditText().setText("羽");
        // Moves the main looper clock 400 ms ahead, so a search scheduled after typing gets to
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Fifty idle passes let the failed request finish and report its error before the server
        // comes back.
        for (int i = 0; i < 50; i++) {
            ApiTestSupport.idle();
        }

        // The field is reassigned, so tearDown stops the new server.
        server = ApiTestSupport.startServer();
        // Logs the test account in again against the restarted server.
        ApiTestSupport.login("13800000023");
        searchView.getEditText().setText("羽毛球");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Passes only once the result list shows a row with the full category name.
        ApiTestSupport.idleUntil(() -> ApiTestSupport.findText(search.findViewById(R.id.list_view), "羽毛球") != null);
    }
}
