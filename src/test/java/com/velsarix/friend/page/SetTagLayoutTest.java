/*
 * Lays out SetTagActivity with native graphics so real view sizes are measured, then checks that
 * six typed tags flow into at least two rows inside the tag layout. A friend is put into
 * FriendInfoCache and its id is passed as friendId, so the screen has someone to tag. The first
 * loop waits for the known-tag list to load before any tag is typed.
 */
package com.velsarix.friend.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.velsarix.calltogether.common_library.model.Friend;
import com.velsarix.calltogether.coredata.cathe.FriendInfoCache;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.friend.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

/** SetTagActivity's chips in its FlexboxLayout: typed tags wrap into rows within the layout's width. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetTagLayoutTest {

    @Test
    public void typedTagsWrapIntoRows() throws Exception {
        BackendServer server = ApiTestSupport.startServer();
        try {
            ApiTestSupport.login("13800000004");
            Friend friend = new Friend();
            friend.setId("10000009");
            friend.setNickname("小红");
            // The screen looks the friend up by id, so it is cached locally rather than created on
            // the server.
            FriendInfoCache.getInstance().saveFriend(friend);

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetTagActivity.class)
                    .putExtra("friendId", "10000009");
            SetTagActivity activity = Robolectric.buildActivity(SetTagActivity.class, intent).setup().get();
            // the known-tag list loads first; this user has none, so it is hidden
            for (long end = System.currentTimeMillis() + 10000;
                 activity.findViewById(R.id.all_tag_title).getVisibility() != View.GONE && System.currentTimeMillis() < end; ) {
                ApiTestSupport.idle();
            }
            // Failing here means the known-tag list never loaded within ten seconds.
            assertEquals(View.GONE, activity.findViewById(R.id.all_tag_title).getVisibility());
            EditText input = activity.findViewById(R.id.et_tag);
            String[] names = {"羽毛球搭子", "大学同学", "公司同事", "周末徒步", "桌游队友", "老乡"};
            for (String name : names) {
                input.setText(name);
                // Each done action turns the current text into a chip.
                input.onEditorAction(EditorInfo.IME_ACTION_DONE);
            }
            ApiTestSupport.idle();

            ViewGroup layout = activity.findViewById(R.id.set_tag_layout);
            // There is one chip per name plus one more child, so six names give seven children.
            assertEquals(names.length + 1, layout.getChildCount());
            // Counting starts at one because the first child opens the first row.
            int rows = 1;
            for (int i = 0; i < layout.getChildCount(); i++) {
                View chip = layout.getChildAt(i);
                // Every child must end inside the layout's right padding.
                assertTrue(chip.getRight() <= layout.getWidth() - layout.getPaddingRight());
                // A child other than the first that starts at the left padding begins a new row;
                // any other child must sit to the right of the one before it.
                if (i > 0 && chip.getLeft() == layout.getPaddingLeft()) {
                    // a new row starts below the one before
                    assertTrue(chip.getTop() >= layout.getChildAt(i - 1).getBottom());
                    rows++;
                } else if (i > 0) {
                    assertTrue(chip.getLeft() >= layout.getChildAt(i - 1).getRight());
                }
            }
            assertTrue(rows >= 2);
            // The layout must be tall enough to contain its last child.
            assertTrue(layout.getHeight() >= layout.getChildAt(layout.getChildCount() - 1).getBottom());
        } finally {
            server.stop();
        }
    }
}
