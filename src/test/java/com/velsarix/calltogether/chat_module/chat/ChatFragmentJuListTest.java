/*
 * Publishes two jus as one user and renames the second through the JuApi update call, so the list
 * holds two different titles. MainActivity is opened, its chat tab is clicked, and the test waits
 * until both titles appear in the ju list. Clicking the list's first child starts the search
 * screen. Typing part of the renamed title, letting 400 ms of main-looper time pass and clicking
 * the match must start the ju chat with the renamed ju's id.
 */
package com.velsarix.calltogether.chat_module.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.velsarix.calltogether.MainActivity;
import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.search_ju.v.SearchJuActivity;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.uiview.CustomSearchView;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.JuApi;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.calltogether.coredata.network.dto.ju.JuUpdate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

/** The chat tab lists the user's jus; its search row finds one by part of its title and opens its chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentJuListTest {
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
    public void listedJuIsFoundBySearchAndOpened() {
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000001"));
        ApiTestSupport.publish(false);
        JuBase other = ApiTestSupport.publish(false);
        // Only id and title are filled in, and the rename goes straight to the API before any
        // screen exists, so the list loads with the new title already saved.
        JuUpdate rename = new JuUpdate();
        rename.id = other.id;
        rename.title = "周日烧烤";
        ApiTestSupport.data(ApiTestSupport.api(JuApi.class).updateJu(rename));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The chat tab's id belongs to the app module's R, not to the chat_module R imported here,
        // hence the full name.
        main.findViewById(com.velsarix.calltogether.R.id.chat_layout).performClick();
        RecyclerView jus = main.findViewById(R.id.rv_ju_list);
        ApiTestSupport.idleUntil(() -> ApiTestSupport.findText(jus, "周六打羽毛球") != null
                && ApiTestSupport.findText(jus, "周日烧烤") != null);

        // Child 0 is treated as the search row: the intent it starts is built as SearchJuActivity
        // on the next statement.
        jus.getChildAt(0).performClick();
        SearchJuActivity search = Robolectric.buildActivity(SearchJuActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((CustomSearchView) search.findViewById(R.id.search_view)).getEditText().setText("烧烤");
        // Moving the main looper's clock forward 400 ms lets any delayed work posted by the text
        // change run before the results are clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ApiTestSupport.clickText(search.findViewById(R.id.list_view), "周日烧烤");
        Intent chat = shadowOf(search).getNextStartedActivity();
        // Only the last dotted segment is compared, so a short name such as
        // ".ju_chat.view.JuChatActivity" reduces to "JuChatActivity" and the check holds whatever
        // the package is.
        assertEquals("JuChatActivity", chat.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(other.id, chat.getStringExtra("juID"));
    }
}
