/*
 * Edits a friend's remark and tags from FriendInfoActivity against a local backend and reads both
 * back from the server. The profile is opened through BlacklistTest.openFriendInfo. The remark
 * screen and the tag screen are each built from the intent the profile started.
 */
package com.velsarix.friend.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.FriendService;
import com.velsarix.friend.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import backend.BackendServer;

/** The remark and tag rows of a friend's profile open SetRemarkActivity and SetTagActivity; what they save is what the server then holds. */
@RunWith(RobolectricTestRunner.class)
public class SetRemarkTest {

    @Test
    public void savedRemarkReachesTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = ApiTestSupport.startServer();
        try {
            User bob = ApiTestSupport.login("13800000002");
            // Reuses the profile-opening steps of BlacklistTest for this friend.
            FriendInfoActivity profile = BlacklistTest.openFriendInfo(app, bob);
            // The same id map serves both detail lookups below.
            HashMap<String, Object> id = new HashMap<>();
            id.put("id", bob.getId());
            profile.findViewById(R.id.item_set_remark).performClick();
            Intent open = shadowOf(profile).getNextStartedActivity();
            SetRemarkActivity remark = Robolectric.buildActivity(SetRemarkActivity.class, open).setup().get();
            ((EditText) remark.findViewById(R.id.input_content)).setText("羽毛球老王");
            // Idling lets the text change reach the screen before the save is pressed.
            ApiTestSupport.idle();
            remark.findViewById(TitleBar.rightTitleTextBtnId).performClick();
            // Waits up to ten seconds for the screen to close after saving; the assertion below
            // catches a save that never happened.
            for (long end = System.currentTimeMillis() + 10000; !remark.isFinishing() && System.currentTimeMillis() < end; ) {
                ApiTestSupport.idle();
            }

            assertEquals("羽毛球老王",
                    ApiTestSupport.data(ApiTestSupport.api(FriendService.class).detail(id)).getRemark());

            // the tag item beside it: a typed tag, saved
            profile.findViewById(R.id.item_add_tag).performClick();
            SetTagActivity tags = Robolectric.buildActivity(SetTagActivity.class,
                    shadowOf(profile).getNextStartedActivity()).setup().get();
            EditText tag = tags.findViewById(R.id.et_tag);
            tag.setText("球友");
            // Pressing done adds the typed text as a tag before the save button is pressed.
            tag.onEditorAction(EditorInfo.IME_ACTION_DONE);
            tags.findViewById(TitleBar.rightTitleTextBtnId).performClick();
            // The tag screen finishing marks that the save has returned.
            ApiTestSupport.idleUntil(tags::isFinishing);
            assertEquals("球友", ApiTestSupport.data(ApiTestSupport.api(FriendService.class).detail(id))
                    .getTags().get(0).getTagName());
        } finally {
            // The server stops even when an assertion fails.
            server.stop();
        }
    }
}
