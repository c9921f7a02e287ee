/*
 * Exercises the 相册 and 拍照 entries of the private chat's + menu, in Robolectric against a local
 * BackendServer. For 相册, a JPEG is written to the pictures folder and Images is registered under
 * MediaStore's authority to list it. The picker is then driven and its result handed back to the
 * chat by hand, and the friend must receive an image message. For 拍照, a back camera and the camera
 * permission are set up, and surface callbacks are fired by hand between two layout passes. Each
 * test runs its own server and stops it in a finally block.
 */
package com.velsarix.calltogether.chat_module.private_chat.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.take_photo.v.TakePhotoActivity;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.utils.lib.camera.CameraManager;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** 相册 in the private chat's menu: a photo picked from the device's pictures folder reaches the chat partner; 拍照 there opens the camera. */
@RunWith(RobolectricTestRunner.class)
public class SendAlbumImageTest {

    /** The device's media index, holding the files in the pictures folder. */
    public static class Images extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Each query, whatever its uri or selection, lists the pictures folder, one row per file
         * with path, name and modification time. These three values fill the projection's columns
         * in order, so the caller must ask for exactly three columns in that order; MatrixCursor
         * rejects rows of another length.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
            for (File file : files) {
                // lastModified is in milliseconds, so dividing by 1000 gives seconds: 5,000
                // becomes 5.
                cursor.addRow(new Object[]{file.getAbsolutePath(), file.getName(), file.lastModified() / 1000});
            }
            return cursor;
        }
        /**
         * The provider only reads: getType gives null, insert gives null, and delete and update
         * change nothing and return 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Taps label in the chat's + menu; the screen it starts for a result. */
    private static ShadowActivity.IntentForResult menuEntry(PrivateChatActivity chat, String label) {
        // Opens the menu, idles so it is shown, then taps the entry. The returned value is null if
        // the entry started nothing for a result.
        chat.findViewById(R.id.uiib_menu_entrance).performClick();
        ApiTestSupport.idle();
        ApiTestSupport.tapText(chat.getWindow().getDecorView(), label);
        return shadowOf(chat).getNextStartedActivityForResult();
    }

    /** One layout pass of the window at the screen's size, as the next frame makes it. */
    private static void layOut(View window) {
        // Measures exactly at the display's width and height, then lays out from the origin, so
        // child views get real sizes for getWidth and getHeight.
        DisplayMetrics screen = window.getResources().getDisplayMetrics();
        window.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, screen.widthPixels, screen.heightPixels);
    }

    /** 拍照 in the same menu opens the camera; once its surface shows, the preview is sized to the camera's aspect in its RelativeLayout. */
    @Test
    public void cameraPreviewTakesTheCameraAspect() throws Exception {
        BackendServer server = ApiTestSupport.startServer();
        try {
            // A back-facing camera is registered and the CAMERA permission granted, so the camera
            // screen has a camera to open.
            ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, new Camera.CameraInfo());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            ShadowActivity.IntentForResult open = menuEntry(ApiTestSupport.chatWithBob(), "拍照");
            TakePhotoActivity camera = Robolectric.buildActivity(TakePhotoActivity.class, open.intent).setup().get();
            View window = camera.getWindow().getDecorView();
            // The first pass gives the preview a size before its surface exists.
            layOut(window);
            SurfaceView preview = camera.findViewById(R.id.capture_preview);
            // Robolectric creates no surface, so every callback registered on the preview's fake
            // holder is called with surfaceCreated by hand.
            for (SurfaceHolder.Callback callback : ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(preview.getHolder());
            }
            // The second pass applies whatever size the callbacks set, since a view's width and
            // height change only on layout.
            layOut(window);

            assertTrue(preview.getLayoutParams() instanceof RelativeLayout.LayoutParams);
            Point size = CameraManager.get().getCameraResolution();
            // Width and height swap between camera and view. A 640 by 480 resolution gives 1.333,
            // so the preview's height over width must be within 0.01 of that, for example 720 wide
            // by 960 high.
            assertEquals((double) size.x / size.y, (double) preview.getHeight() / preview.getWidth(), 0.01);
        } finally {
            ImFacade.getInstance().logout();
            server.stop();
        }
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
            // Registering Images under MediaStore.AUTHORITY sends the picker's media queries to
            // it.
            Robolectric.buildContentProvider(Images.class).create(MediaStore.AUTHORITY);
            PrivateChatActivity chat = ApiTestSupport.chatWithBob();
            ShadowActivity.IntentForResult open = menuEntry(chat, "相册");
            MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, open.intent).setup().get();
            GridView grid = picker.findViewById(R.id.grid_images);
            ApiTestSupport.idleUntil(() -> grid.getChildCount() > 0);
            // The first cell's view_click child selects the photo, and the right title button
            // confirms the pick.
            grid.getChildAt(0).findViewById(R.id.view_click).performClick();
            picker.findViewById(TitleBar.rightTitleTextBtnId).performClick();
            // Observation starts before the result is delivered, so the image send is captured.
            List<IMMsg> sent = ApiTestSupport.observeSent();
            // The picker's result code and intent go back to the chat with the request's intent,
            // because Robolectric does not pass results between activities built separately.
            shadowOf(chat).receiveResult(open.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            ApiTestSupport.idleUntilSent(sent, 1);
            ImFacade.getInstance().logout();

            List<IMMsg> received = new ArrayList<>();
            ImFacade.getInstance().observeReceiveMessages().subscribe(received::addAll);
            ApiTestSupport.loginWithIm("13800000002");
            ApiTestSupport.idleUntil(() -> !received.isEmpty());
            // An NEImgAttachmentAdapter attachment shows the message went as an image, not as
            // text.
            assertTrue(received.get(0).getAttachment() instanceof NEImgAttachmentAdapter);
        } finally {
            ImFacade.getInstance().logout();
            server.stop();
        }
    }
}
