package com.velsarix.mine.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.UserSession;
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
        UserSimple name = new UserSimple(me);
        name.setNickname("小周");
        ApiTestSupport.data(ApiTestSupport.api(UserService.class).updateInfo(name));
        UserSession.getInstance().setUser(ApiTestSupport.data(ApiTestSupport.api(UserService.class).detail()));
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals("小周", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());

        mine.findViewById(R.id.img_profile).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getAbsolutePath());
        shadowOf(mine).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_image_urls", chosen));

        ApiTestSupport.idleUntil(() -> !ApiTestSupport.data(ApiTestSupport.api(UserService.class).detail()).getProfileImg().isEmpty());
        String avatar = ApiTestSupport.data(ApiTestSupport.api(UserService.class).detail()).getProfileImg();
        assertTrue(avatar, server.store.files.containsKey(avatar.substring(avatar.indexOf("upload/"))));
        assertEquals("小周", ApiTestSupport.data(ApiTestSupport.api(UserService.class).detail()).getNickname());
    }
}
