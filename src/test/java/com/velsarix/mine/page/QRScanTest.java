/*
 * Decodes QR codes from pictures handed to the scanner as album picks. save writes a bitmap to a
 * PNG, and scan walks from the add-friend page to the scanner and returns a path as the album
 * result. The first test renders the current user's QR code from the QR page, then scans it as a
 * second user and expects that user's profile to open. The second test scans a ju share code and
 * expects a dialog with the ju, then scans arbitrary text and expects the error page. Native
 * graphics mode is on so bitmaps carry real pixels that can be encoded and decoded.
 */
package com.velsarix.mine.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.velsarix.calltogether.chat_module.ju_qrcode.generate.QRCodeGenerator;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.common_library.utils.lib.QRCodeEncoder;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.ShareApi;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.friend.page.AddFriendActivity;
import com.velsarix.friend.page.FriendInfoActivity;
import com.velsarix.mine.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import backend.BackendServer;

/** Scan from an album picture: my QR code opens my profile for the scanner, a ju's QR its ju, other text the error page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRScanTest {
    /**
     * A fresh backend per test, with the media player stub set up beside it.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
        // the scanner's beep: the player gets a sound it can prepare
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String save(Bitmap bitmap) throws Exception {
        // The nanoTime suffix gives each saved picture its own name, so the two scans in one test
        // never read the same file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Friends → add → scan, with the picture at path picked from the album. */
    private static QRScanActivity scan(String path) {
        // The scanner is reached the way a user would reach it, from the add-friend page's scan
        // row. The scanner is built from the intent that row started.
        AddFriendActivity hub = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        hub.findViewById(com.velsarix.friend.R.id.item_scan).performClick();
        QRScanActivity scan = Robolectric.buildActivity(QRScanActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        // The right-hand title text opens the album picker for a result.
        scan.findViewById(R.id.text_right).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(scan).getNextStartedActivityForResult();
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(path);
        // The scanner takes the first path from the "select_image_urls" list. Delivering the
        // result runs the decode straight away, so the caller can inspect started screens at once.
        shadowOf(scan).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_image_urls", chosen));
        return scan;
    }

    @Test
    public void myQrCodeScannedByAnotherOpensMyProfile() throws Exception {
        // The QR page draws the code of the session user, so the owner is made the session user
        // while the code is rendered.
        User me = ApiTestSupport.login("13800000058");
        UserSession.getInstance().setUser(me);
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.img_qr_code).performClick();
        QRCodeActivity code = Robolectric.buildActivity(QRCodeActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        ImageView image = code.findViewById(R.id.img_qrcode);
        // The QR image is produced asynchronously. It is only usable once the ImageView holds a
        // BitmapDrawable.
        ApiTestSupport.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        String path = save(((BitmapDrawable) image.getDrawable()).getBitmap());

        // The scan runs as a different user, so a match on the owner's id shows the decode and not
        // the session.
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000059"));
        QRScanActivity scan = scan(path);
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(FriendInfoActivity.class.getName(), next.getComponent().getClassName());
        // The owner's id must appear somewhere in the profile screen's extras. The extras are
        // printed as the failure message.
        assertTrue(next.getExtras().toString(), next.getExtras().toString().contains(me.getId()));
        // After a successful decode the scanner closes itself.
        assertTrue(scan.isFinishing());
    }

    @Test
    public void juQrShowsTheJuAndOtherTextTheErrorPage() throws Exception {
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000002"));
        JuBase ju = ApiTestSupport.publish(false);
        // A share record of type 1 is created for the ju. Its id is embedded in the generated code
        // together with the ju id.
        HashMap<String, Object> share = new HashMap<>();
        share.put("juId", ju.id);
        share.put("type", 1);
        String shareId = ApiTestSupport.data(ApiTestSupport.api(ShareApi.class).add(share)).id;
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000059"));
        // loadQRCode yields the bitmap through an RxJava observable, and toBlocking().first()
        // waits for its first emission.
        QRScanActivity scan = scan(save(QRCodeGenerator.getInstance().loadQRCode(ju.id, shareId).toBlocking().first()));
        // A ju code opens a dialog instead of a new screen, so the test polls for a dialog whose
        // text shows the ju's title.
        ApiTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ApiTestSupport.texts(
                ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("周六打羽毛球"));

        // Text that is neither a user code nor a ju code sends the scanner to the error page.
        QRScanActivity other = scan(save(QRCodeEncoder.createQRCode("hello 攒局", 400, 400, 3)));
        Intent next = shadowOf(other).getNextStartedActivity();
        assertEquals(QRErrorActivity.class.getName(), next.getComponent().getClassName());
    }
}
