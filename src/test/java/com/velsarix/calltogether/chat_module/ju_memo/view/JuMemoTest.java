/*
 * Checks, in Robolectric against a local BackendServer, that memos added to a ju show on its memo
 * page. One memo is added from the chat by long-pressing a sent text; addPlace posts a place memo
 * straight to the API. The test walks from the chat, through the overflow button to the detail
 * page, then to the memo page, building each page from the intent the previous one started. The
 * place card's bitmap is scanned for dark pixels to show its text was drawn, which relies on the
 * native graphics mode set on the class. Last, the card's clickable ancestor must open
 * ShowAddressActivity with the place's title.
 */
package com.velsarix.calltogether.chat_module.ju_memo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.ju_chat.view.JuChatActivity;
import com.velsarix.calltogether.chat_module.ju_detail.v.JuDetailActivity;
import com.velsarix.calltogether.common_library.model.CTAddress;
import com.velsarix.calltogether.common_library.model.UploadToken;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.coredata.im.ImFacade;
import com.velsarix.calltogether.coredata.json.GsonUtil;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.JuApi;
import com.velsarix.calltogether.coredata.network.api.SignService;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.calltogether.coredata.network.dto.memo.LocationMemo;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.LocationAttachment;
import com.velsarix.publish.page.ShowAddressActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The ju's memo page, opened from its detail page, shows a chat text and a place marked for the memo; the place's card opens it on the map. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JuMemoTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // The IM session is logged out before the server stops, so the next test starts with no IM
        // login.
        ImFacade.getInstance().logout();
        server.stop();
    }

    /** A place memo as the chat's 添加到局备忘 posts a location message: its map snapshot uploaded as SendAddressActivity does. */
    private static void addPlace(JuBase ju, User from, String title) {
        HashMap<String, Object> sign = new HashMap<>();
        sign.put("type", 2);
        sign.put("count", 1);
        // The sign call with type 2 and count 1 returns upload tokens; the first token's URL
        // receives the snapshot, and its key goes into the memo as lURL.
        UploadToken token = ApiTestSupport.data(ApiTestSupport.api(SignService.class).sign(sign)).l.get(0);
        ByteArrayOutputStream snapshot = new ByteArrayOutputStream();
        // A 260 by 104 bitmap, compressed as JPEG at quality 90, makes the snapshot bytes that
        // putFile uploads; await waits on that upload.
        Bitmap.createBitmap(260, 104, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, snapshot);
        ApiTestSupport.await(ApiTestSupport.api(SignService.class).putFile(token.getUrl(),
                RequestBody.create(MediaType.parse("application/octet_stream"), snapshot.toByteArray())));
        // GsonUtil serializes the memo into the content field of addMemo, sent alongside the ju id
        // and the posting user's id as mUser.
        LocationMemo memo = new LocationMemo();
        memo.type = 4;
        memo.from = from.getId();
        memo.obj = new LocationAttachment();
        memo.obj.setlTitle(title);
        memo.obj.setlAddr("朝阳公园南路1号");
        memo.obj.setlLat("39.94");
        memo.obj.setlLng("116.47");
        memo.obj.setlURL(token.getKey());
        HashMap<String, Object> add = new HashMap<>();
        add.put("juId", ju.id);
        add.put("mUser", from.getId());
        add.put("content", GsonUtil.getInstance().toJson(memo));
        ApiTestSupport.data(ApiTestSupport.api(JuApi.class).addMemo(add));
    }

    @Test
    public void memosShowAndThePlaceOpensOnTheMap() {
        User alice = ApiTestSupport.loginWithIm("13800000001");
        JuBase ju = ApiTestSupport.publish(false);
        RouteProxy.openJuChat(app, ju.id, String.valueOf(ju.tid));
        Activity chat = Robolectric.buildActivity(JuChatActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View list = chat.findViewById(R.id.rcv_msg_list);
        ((EditText) chat.findViewById(R.id.et_input)).setText("带上球拍");
        chat.findViewById(R.id.iv_send).performClick();
        ApiTestSupport.idleUntil(() -> ApiTestSupport.findText(list, "带上球拍") != null);
        // Once the sent text shows in the message list it is long-pressed, and the dialog's 添加到局备忘
        // entry adds it as a memo; the 添加成功 toast confirms it.
        ApiTestSupport.findText(list, "带上球拍").performLongClick();
        ApiTestSupport.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "添加到局备忘");
        ApiTestSupport.idleUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        addPlace(ju, alice, "朝阳公园");

        chat.findViewById(R.id.uiib_overflow).performClick();
        Activity detail = Robolectric.buildActivity(JuDetailActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        View memoRow = detail.findViewById(R.id.item_memo);
        // The memo row is clicked only once it has a listener, the sign that the detail page has
        // loaded.
        ApiTestSupport.idleUntil(memoRow::hasOnClickListeners);
        memoRow.performClick();
        Activity memos = Robolectric.buildActivity(JuMemoActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ApiTestSupport.idleUntil(() -> ApiTestSupport.findText(memos.getWindow().getDecorView(), "带上球拍") != null);
        ImageView place = memos.findViewById(R.id.location_content);
        // The card is read only after its ImageView holds a BitmapDrawable, since the image can be
        // set later than the text memo appears.
        ApiTestSupport.idleUntil(() -> place.getDrawable() instanceof BitmapDrawable);
        // The card paints the place's name and address under its map strip (the lower third).
        Bitmap card = ((BitmapDrawable) place.getDrawable()).getBitmap();
        int textPixels = 0;
        // The scan runs from two thirds of the height to the bottom, so a card 300 pixels high
        // gives rows 200 to 299. Each pixel whose red channel is under 100 counts as drawn text.
        for (int y = card.getHeight() * 2 / 3; y < card.getHeight(); y++) {
            for (int x = 0; x < card.getWidth(); x++) {
                textPixels += Color.red(card.getPixel(x, y)) < 100 ? 1 : 0;
            }
        }
        assertTrue("no place text on the card", textPixels > 0);

        // The ImageView may not take the click itself. The loop climbs to the nearest ancestor
        // with a click listener, which must exist.
        View tapped = place;
        while (!tapped.hasOnClickListeners()) {
            tapped = (View) tapped.getParent();
        }
        tapped.performClick();
        Intent map = shadowOf(memos).getNextStartedActivity();
        assertEquals(ShowAddressActivity.class.getName(), map.getComponent().getClassName());
        // The map page receives the place as a serialized CTAddress under the "address" extra,
        // titled as addPlace named it.
        assertEquals("朝阳公园", ((CTAddress) map.getSerializableExtra("address")).getTitle());
    }
}
