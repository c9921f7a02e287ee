/*
 * Runs the vote flow across the native chat, the vote web page and the backend. As the owner, with
 * the web view's cookies synced from the API client and IM logged in, the test picks the vote item
 * from the chat's + menu and builds WebViewActivity from the result-expecting intent.
 * Robolectric's WebView runs no script, so the test posts the vote itself and feeds the reply to
 * the page's WebViewClient as an innercall URL, which must finish the page with RESULT_OK. That
 * result handed back to the chat must show a VoteView card, and the member's IM poll must return a
 * team message whose attachment parses to the same vote.
 */
package com.velsarix.calltogether.chat_module.ju_chat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.common_library.EnvironmentManager;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.utils.http.CookieSyncUtils;
import com.velsarix.calltogether.coredata.im.ImFacade;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.calltogether.coredata.network.persistent_cookiejar.persistence.SpfCookiePersistorImpl;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.CustomAttachmentParser;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.VoteAttachment;
import com.velsarix.mine.page.WebViewActivity;
import com.velsarix.uiview.msgView.VoteView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;

import backend.BackendServer;
import backend.Store;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The owner creates a vote from the ju chat's + menu on the vote page; its card shows and a member receives it. */
@RunWith(RobolectricTestRunner.class)
// a phone's screen: on Robolectric's small default the ju header's room at the list's top covers the whole list
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VoteTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
    }

    @After
    public void tearDown() {
        ImFacade.getInstance().logout();
        server.stop();
    }

    /**
     * Runs the request synchronously, requires status 200 and returns the body text;
     * try-with-resources closes the response even when the status assertion fails.
     */
    private static String http(Request.Builder request) throws IOException {
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            assertEquals(200, response.code());
            return response.body().string();
        }
    }

    /**
     * Any object is sent as its toString text, which for a Gson JsonObject is its JSON form.
     */
    private static RequestBody json(Object body) {
        return RequestBody.create(MediaType.parse("application/json"), body.toString());
    }

    @Test
    public void voteGoesIntoTheTeamChat() throws IOException {
        // The member's id is kept for the IM poll at the end. The later logins switch the API
        // client's account so the member can join and the owner can act afterwards.
        String member = ApiTestSupport.login("13800000002").getId();
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000001"));
        JuBase ju = ApiTestSupport.publish(false);
        ApiTestSupport.login("13800000002");
        ApiTestSupport.join(ju.id);
        ApiTestSupport.login("13800000001");
        // as the login screens do, the web view gets the API client's cookies
        CookieSyncUtils.sync(EnvironmentManager.getInstance().getCookieDomains(), SpfCookiePersistorImpl.create().loadAll());
        ApiTestSupport.await(ImFacade.getInstance().login());

        RouteProxy.openJuChat(RuntimeEnvironment.getApplication(), ju.id, String.valueOf(ju.tid));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        JuChatActivity chat = Robolectric.buildActivity(JuChatActivity.class, open).setup().get();
        ApiTestSupport.idleUntil(() -> ((TextView) chat.findViewById(R.id.tv_title)).length() > 0);
        chat.findViewById(R.id.uiib_menu_entrance).performClick();
        ApiTestSupport.clickText(chat.getWindow().getDecorView(), "投票");
        ShadowActivity.IntentForResult toVote = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(5, toVote.requestCode);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, toVote.intent).setup().get();
        WebView webView = page.findViewById(com.velsarix.mine.R.id.web_view);
        String url = shadowOf(webView).getLastLoadedUrl();
        // For example, juId 42 gives the vote type page's file URL followed by "?juId=42".
        assertEquals(EnvironmentManager.getInstance().toFileUrl("vote/select_vote_type/index.html") + "?juId=" + ju.id, url);
        // Fetching the page over HTTP and finding "createVoteSuccess" ties it to the bridge method
        // name that is sent below.
        assertTrue(http(new Request.Builder().url(url)).contains("createVoteSuccess"));

        // the page's script (Robolectric's WebView runs none): create the vote with the web view's cookie,
        // then hand what came back to the bridge
        JsonObject body = new JsonParser().parse("{\"title\":\"周日去哪\",\"options\":[{\"name\":\"朝阳公园\"},{\"name\":\"奥森\"}]}").getAsJsonObject();
        // The juId is read back from the loaded URL, so the body carries the value the page itself
        // would see.
        body.addProperty("juId", Uri.parse(url).getQueryParameter("juId"));
        // The Cookie header comes from CookieManager for the page's URL, so the create call
        // carries the cookies synced from the API client earlier.
        JsonObject reply = new JsonParser().parse(http(new Request.Builder().url(EnvironmentManager.getInstance().toFileUrl("/vote/create"))
                .header("Cookie", CookieManager.getInstance().getCookie(url)).post(json(body)))).getAsJsonObject();
        assertTrue(reply.toString(), reply.get("ok").getAsBoolean());
        // Reading the backend's store directly confirms the vote exists before the bridge is
        // called.
        assertEquals("周日去哪", server.juRoutes.jus.get(ju.id).votes.get(0).get("title"));
        JsonObject call = new JsonObject();
        call.addProperty("m", "createVoteSuccess");
        call.add("data", reply.get("d"));
        // The call JSON is URI-encoded twice into the d parameter; for example a space becomes %20
        // and then %2520.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "cuanju://innercall?d=" + Uri.encode(Uri.encode(call.toString())));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // Robolectric does not deliver the page's result to the chat by itself, so receiveResult
        // passes the page's result intent to the chat for the recorded request.
        shadowOf(chat).receiveResult(toVote.intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());

        ApiTestSupport.idleUntil(() -> ApiTestSupport.findText(chat.getWindow().getDecorView(), "周日去哪") != null);
        // The title's parent being a VoteView shows the message is rendered as a vote card, not as
        // plain text.
        assertTrue(ApiTestSupport.findText(chat.getWindow().getDecorView(), "周日去哪").getParent() instanceof VoteView);
        Store.User receiver = server.store.user(member);
        JsonObject poll = new JsonObject();
        // The member's id is lower-cased before it is sent as the IM account.
        poll.addProperty("accid", receiver.id.toLowerCase());
        poll.addProperty("token", receiver.imToken);
        poll.addProperty("wait", 5000);
        // Only the first event's msg is read, so the vote must be the first event the member sees.
        JsonObject msg = new JsonParser().parse(http(new Request.Builder().url(EnvironmentManager.getInstance().toFileUrl("/im/poll")).post(json(poll))))
                .getAsJsonObject().getAsJsonObject("d").getAsJsonArray("events").get(0).getAsJsonObject().getAsJsonObject("msg");
        assertEquals(String.valueOf(ju.tid), msg.get("sessionId").getAsString());
        // The attachment is parsed with the client's own CustomAttachmentParser; a different
        // attachment type fails with ClassCastException at the cast.
        VoteAttachment vote = (VoteAttachment) new CustomAttachmentParser().parse(msg.get("attach").getAsString());
        assertEquals(reply.getAsJsonObject("d").get("id").getAsString(), vote.vId);
        assertEquals("周日去哪", vote.vTitle);
        // Index 1 is the second option in the request body.
        assertEquals("奥森", vote.vOptions.get(1).name);
    }
}
