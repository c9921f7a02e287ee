package com.velsarix.calltogether.chat_module.private_chat.v;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.coredata.cathe.FriendUtils;
import com.velsarix.calltogether.coredata.im.ImFacade;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.NEImgAttachmentAdapter;
import com.velsarix.mine.page.MultiImageSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** 相册 in the private chat's menu: a photo picked from the device's pictures folder reaches the chat partner. */
@RunWith(RobolectricTestRunner.class)
public class SendAlbumImageTest {

    /** The device's media index, holding the files in the pictures folder. */
    public static class Images extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
            for (File file : files) {
                cursor.addRow(new Object[]{file.getAbsolutePath(), file.getName(), file.lastModified() / 1000});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pickedPhotoReachesTheFriend() throws Exception {
        BackendServer server = ApiTestSupport.startServer();
        try {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, "beach.jpg"))) {
                android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            Robolectric.buildContentProvider(Images.class).create(MediaStore.AUTHORITY);
            User bob = ApiTestSupport.befriend("13800000001", "13800000002", "Bob");
            UserSession.getInstance().setUser(ApiTestSupport.login("13800000001"));
            ApiTestSupport.await(ImFacade.getInstance().login());
            FriendUtils.syncFriendList(RuntimeEnvironment.getApplication(), null);
            PrivateChatActivity chat = Robolectric.buildActivity(PrivateChatActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), PrivateChatActivity.class)
                            .putExtra("friendId", bob.getId())).setup().get();
            ApiTestSupport.idle();
            chat.findViewById(R.id.uiib_menu_entrance).performClick();
            ApiTestSupport.idle();
            ApiTestSupport.tapText(chat.getWindow().getDecorView(), "相册");

            ShadowActivity.IntentForResult open = shadowOf(chat).getNextStartedActivityForResult();
            MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, open.intent).setup().get();
            GridView grid = picker.findViewById(R.id.grid_images);
            ApiTestSupport.idleUntil(() -> grid.getChildCount() > 0);
            grid.getChildAt(0).findViewById(R.id.view_click).performClick();
            picker.findViewById(TitleBar.rightTitleTextBtnId).performClick();
            shadowOf(chat).receiveResult(open.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            for (int i = 0; i < 100; i++) {
                ApiTestSupport.idle();
            }
            ImFacade.getInstance().logout();

            List<IMMsg> received = new ArrayList<>();
            ImFacade.getInstance().observeReceiveMessages().subscribe(received::addAll);
            UserSession.getInstance().setUser(ApiTestSupport.login("13800000002"));
            ApiTestSupport.await(ImFacade.getInstance().login());
            ApiTestSupport.idleUntil(() -> !received.isEmpty());
            assertTrue(received.get(0).getAttachment() instanceof NEImgAttachmentAdapter);
        } finally {
            ImFacade.getInstance().logout();
            server.stop();
        }
    }
}
