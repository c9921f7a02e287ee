package com.velsarix.explore.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velsarix.calltogether.MainActivity;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.MessageApi;
import com.velsarix.calltogether.coredata.network.dto.message.NotifyMessage;
import com.velsarix.explore.model.FriendRecommendItem;
import com.velsarix.friend.page.FriendInfoActivity;
import com.velsarix.res.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import backend.BackendServer;

/** A friend's friend, found through "查看全部" of the home strip: the row opens the profile, 添加 sends a request. */
@RunWith(RobolectricTestRunner.class)
public class RecommendFriendTest {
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
    public void friendsFriendOpensAndIsAsked() {
        User alice = ApiTestSupport.login("13800000001");
        User bob = ApiTestSupport.login("13800000002");
        User carol = ApiTestSupport.login("13800000003");
        server.store.befriend(alice.getId(), bob.getId());
        server.store.befriend(bob.getId(), carol.getId());
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000001"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View all = main.findViewById(com.velsarix.explore.R.id.maybe_know_block).findViewById(R.id.tv_all_event);
        ApiTestSupport.idleUntil(() -> all.getVisibility() == View.VISIBLE);
        all.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        RecommendFriendActivity page = Robolectric.buildActivity(RecommendFriendActivity.class, opened.intent).setup().get();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.list_view);
        View row = rowOf(list, carol.getId());
        assertNotNull("no row for the friend's friend", row);

        row.performClick();
        ShadowActivity.IntentForResult profile = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(FriendInfoActivity.class.getName(), profile.intent.getComponent().getClassName());
        assertEquals(102, profile.requestCode);
        assertEquals(carol.getId(), profile.intent.getStringExtra("friendId"));

        row.findViewById(R.id.btn_add).performClick();
        ApiTestSupport.idleUntil(() -> "添加成功，已发送验证消息".equals(ShadowToast.getTextOfLatestToast()));
        ApiTestSupport.login("13800000003");
        HashMap<String, Object> page1 = new HashMap<>();
        page1.put("o", 0);
        page1.put("l", 20);
        List<NotifyMessage> messages = ApiTestSupport.data(ApiTestSupport.api(MessageApi.class).list(page1)).getList();
        assertEquals(3, messages.get(0).getType());
        assertEquals(alice.getId(), messages.get(0).getBody().getSender().getId());
    }

    /** The row of the list whose add button holds the given person, once the list has loaded. */
    private static View rowOf(RecyclerView list, String id) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            ApiTestSupport.idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                View add = list.getChildAt(i).findViewById(R.id.btn_add);
                Object item = add == null ? null : add.getTag();
                if (item instanceof FriendRecommendItem && ((FriendRecommendItem) item).getFriend() != null
                        && id.equals(((FriendRecommendItem) item).getFriend().getId())) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }
}
