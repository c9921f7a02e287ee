package com.velsarix.friend.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.model.TagInfo;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.TagService;
import com.velsarix.friend.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendServer;

/** The add button of TagListActivity opens CreateTagActivity; the saved tag is what the server then holds. */
@RunWith(RobolectricTestRunner.class)
public class CreateTagTest {

    @Test
    public void newTagReachesTheServer() throws Exception {
        BackendServer server = ApiTestSupport.startServer();
        try {
            UserSession.getInstance().setUser(ApiTestSupport.login("13800000001"));

            TagListActivity tags = Robolectric.buildActivity(TagListActivity.class).setup().get();
            for (int i = 0; i < 50; i++) {
                ApiTestSupport.idle();
            }
            tags.findViewById(R.id.add_new_tag).performClick();
            CreateTagActivity create = Robolectric.buildActivity(CreateTagActivity.class,
                    shadowOf(tags).getNextStartedActivity()).setup().get();
            ApiTestSupport.idle();
            ((EditText) create.findViewById(R.id.et_tag_name)).setText(" 球友 ");
            ApiTestSupport.idle();
            create.findViewById(TitleBar.rightTitleTextBtnId).performClick();
            for (long end = System.currentTimeMillis() + 10000; !create.isFinishing() && System.currentTimeMillis() < end; ) {
                ApiTestSupport.idle();
            }

            List<TagInfo> held = ApiTestSupport.data(ApiTestSupport.api(TagService.class).myTags()).l;
            assertEquals(1, held.size());
            assertEquals("球友", held.get(0).getName());
        } finally {
            server.stop();
        }
    }
}
