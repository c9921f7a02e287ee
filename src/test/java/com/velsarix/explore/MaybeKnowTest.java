package com.velsarix.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velsarix.calltogether.MainActivity;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.MessageApi;
import com.velsarix.calltogether.coredata.network.dto.message.NotifyMessage;
import com.velsarix.explore.model.FriendRecommendItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import backend.BackendServer;

/** The home page's "可能认识的人" strip shows a friend's friend; its 添加 sends a friend request. */
@RunWith(RobolectricTestRunner.class)
public class MaybeKnowTest {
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
    public void friendsFriendOnTheStripIsAsked() {
        User alice = ApiTestSupport.login("13800000001");
        User bob = ApiTestSupport.login("13800000002");
        User carol = ApiTestSupport.login("13800000003");
        server.store.befriend(alice.getId(), bob.getId());
        server.store.befriend(bob.getId(), carol.getId());
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000001"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView strip = (RecyclerView) main.findViewById(R.id.maybe_know_block).findViewById(R.id.rv_maybe_know);
        View card = cardOf(strip, carol.getId());
        assertNotNull("no card for the friend's friend", card);
        card.findViewById(R.id.tv_action).performClick();
        ApiTestSupport.idleUntil(() -> "添加成功，已发送验证消息".equals(ShadowToast.getTextOfLatestToast()));

        ApiTestSupport.login("13800000003");
        HashMap<String, Object> page = new HashMap<>();
        page.put("o", 0);
        page.put("l", 20);
        List<NotifyMessage> messages = ApiTestSupport.data(ApiTestSupport.api(MessageApi.class).list(page)).getList();
        assertEquals(3, messages.get(0).getType());
        assertEquals(alice.getId(), messages.get(0).getBody().getSender().getId());
    }

    /** The strip's card whose action holds the given person, once the strip has loaded. */
    private static View cardOf(RecyclerView strip, String id) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            ApiTestSupport.idle();
            strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            strip.layout(0, 0, 1080, 600);
            for (int i = 0; i < strip.getChildCount(); i++) {
                View action = strip.getChildAt(i).findViewById(R.id.tv_action);
                Object item = action == null ? null : action.getTag();
                if (item instanceof FriendRecommendItem && ((FriendRecommendItem) item).getFriend() != null
                        && id.equals(((FriendRecommendItem) item).getFriend().getId())) {
                    return strip.getChildAt(i);
                }
            }
        }
        return null;
    }
}
