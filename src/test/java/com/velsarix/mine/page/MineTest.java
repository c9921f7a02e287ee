/*
 * Covers two behaviours of the mine page, each against a fresh backend. The avatar test sets a
 * nickname through the API and loads the session from the server's detail. It then hands a
 * generated PNG back as the image picker's result, waits until the server reports a profile image,
 * and checks that the upload exists in the server's file store while the nickname is unchanged.
 * The interests test builds a user with two liked categories and lays out the page at a fixed
 * size. It checks that the two tags share a row and are not duplicated after returning from the
 * editor.
 */
package com.velsarix.mine.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.CategoryParent;
import com.velsarix.calltogether.common_library.model.CategorySubItem;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.common_library.model.UserSimple;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.UserService;
import com.velsarix.mine.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import backend.BackendServer;

/** The mine page shows my name; a picture picked from its avatar is uploaded and becomes my avatar on the server. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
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
    public void pickedPictureBecomesTheAvatar() throws Exception {
        User me = ApiTestSupport.login("13800000055");
        // The nickname is saved on the server first, and the session is then loaded from the
        // server's detail, so the page shows what the server holds.
        UserSimple name = new UserSimple(me);
        name.setNickname("小周");
        ApiTestSupport.data(ApiTestSupport.api(UserService.class).updateInfo(name));
        UserSession.getInstance().setUser(ApiTestSupport.data(ApiTestSupport.api(UserService.class).detail()));
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals("小周", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());

        // Tapping the avatar must open the multi-image selector for a result. The test answers it
        // below without building that screen.
        mine.findViewById(R.id.img_profile).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        // Writes a real 300 × 200 PNG to the app's cache so the page has an actual file to upload.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getAbsolutePath());
        // The page reads the chosen paths from the "select_image_urls" list extra, the same key
        // the selector would return them under.
        shadowOf(mine).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_image_urls", chosen));

        // The upload and the profile update run asynchronously. The profile image starts empty, so
        // a non-empty value means both have finished.
        ApiTestSupport.idleUntil(() -> !ApiTestSupport.data(ApiTestSupport.api(UserService.class).detail()).getProfileImg().isEmpty());
        String avatar = ApiTestSupport.data(ApiTestSupport.api(UserService.class).detail()).getProfileImg();
        // The avatar URL is cut from "upload/" onward to match how the server keys its stored
        // files. The URL itself is the failure message.
        assertTrue(avatar, server.store.files.containsKey(avatar.substring(avatar.indexOf("upload/"))));
        // The avatar update must not reset the nickname set earlier.
        assertEquals("小周", ApiTestSupport.data(ApiTestSupport.api(UserService.class).detail()).getNickname());
    }

    @Test
    public void interestsAreShownOnceAfterEditing() {
        User me = ApiTestSupport.login("13800000056");
        // Each liked category needs a parent with name and background colours, since the tags are
        // drawn with them.
        ArrayList<CategorySubItem> likes = new ArrayList<>();
        for (String name : new String[]{"羽毛球", "跑步"}) {
            CategorySubItem like = new CategorySubItem();
            like.setName(name);
            like.parent = new CategoryParent();
            like.parent.nameColor = "#ffffff";
            like.parent.nameBgColor = "#3a7bd5";
            likes.add(like);
        }
        me.setLike(likes);
        UserSession.getInstance().setUser(me);
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // Lets the main looper run for 50 ms so any posted work that fills the interest tags has
        // run before they are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        ViewGroup interests = (ViewGroup) mine.findViewById(R.id.interesting_layout);
        assertEquals(2, interests.getChildCount());

        // The window is measured exactly at 1080 × 1920 and then laid out. Without this every
        // child would sit at top 0 and the same-row check would prove nothing.
        mine.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        mine.getWindow().getDecorView().layout(0, 0, 1080, 1920);
        // Equal tops mean the two tags fit on one row.
        assertEquals(interests.getChildAt(0).getTop(), interests.getChildAt(1).getTop());

        // Tapping the interests opens an editor for a result. Returning RESULT_OK with an empty
        // intent must rebuild the tags and not append a second set, so the count stays at two.
        interests.performClick();
        ShadowActivity.IntentForResult favorites = shadowOf(mine).getNextStartedActivityForResult();
        shadowOf(mine).receiveResult(favorites.intent, Activity.RESULT_OK, new Intent());
        assertEquals(2, interests.getChildCount());
    }
}
