package com.velsarix.calltogether.coredata.network;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velsarix.calltogether.common_library.EnvironmentManager;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.CTAddress;
import com.velsarix.calltogether.common_library.model.CategorySubItem;
import com.velsarix.calltogether.common_library.model.PublishGroup;
import com.velsarix.calltogether.common_library.model.LoginBody;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.common_library.model.UserSimple;
import com.velsarix.calltogether.common_library.model.VerifyBody;
import com.velsarix.calltogether.common_library.utils.http.Result;
import com.velsarix.calltogether.chat_module.private_chat.v.PrivateChatActivity;
import com.velsarix.calltogether.coredata.cathe.FriendUtils;
import com.velsarix.calltogether.coredata.db.store.RegionStore;
import com.velsarix.calltogether.coredata.im.ImFacade;
import com.velsarix.calltogether.coredata.network.api.FriendService;
import com.velsarix.calltogether.coredata.network.api.JuApi;
import com.velsarix.calltogether.coredata.network.api.MessageApi;
import com.velsarix.calltogether.coredata.network.api.UserService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.calltogether.coredata.network.dto.message.NotifyMessage;
import com.velsarix.calltogether.coredata.service.BGService;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsgDirection;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsgStatus;
import com.velsarix.explore.model.FriendRecommendItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import rx.Observable;

/** The backend replacement where the app's default environment points, reached through the app's RetrofitStore. */
public final class ApiTestSupport {

    public static BackendServer startServer() throws IOException {
        return new BackendServer().start(Uri.parse(EnvironmentManager.getInstance().getHostWithPort()).getPort());
    }

    public static <T> T api(Class<T> service) {
        return RetrofitStore.getInstance().getApiService().provideApi(service);
    }

    public static <T> Result<T> call(Observable<Result<T>> call) {
        return call.toBlocking().first();
    }

    /** The payload of a call that must succeed. */
    public static <T> T data(Observable<Result<T>> call) {
        Result<T> result = call(call);
        assertTrue(result.getM(), result.getOk());
        return result.getD();
    }

    /** Phone login as LoginActivity and VerificationActivity make it: a code, then the login with it. */
    public static Result<User> login(String phone, boolean rightCode) {
        VerifyBody verify = new VerifyBody();
        verify.type = VerifyBody.TYPE.TYPE_SMS;
        verify.ccode = "+86";
        verify.identifier = phone;
        String code = data(api(UserService.class).getVerifyCode(verify)).getVerifyCode();
        LoginBody login = new LoginBody();
        login.type = LoginBody.TYPE.TYPE_PHONE;
        login.ccode = "+86";
        login.identifier = phone;
        login.credential = rightCode ? code : String.valueOf(9999 - Integer.parseInt(code));
        return call(api(UserService.class).login(login));
    }

    public static User login(String phone) {
        Result<User> result = login(phone, true);
        assertTrue(result.getM(), result.getOk());
        return result.getD();
    }

    /** The two users become friends (each applies to the other); the calls end logged in as the first. */
    public static void befriend(String phone, String otherPhone) {
        HashMap<String, Object> id = new HashMap<>();
        id.put("id", login(otherPhone).getId());
        User user = login(phone);
        data(api(FriendService.class).add(id));
        login(otherPhone);
        id.put("id", user.getId());
        data(api(FriendService.class).add(id));
        login(phone);
    }

    /** Once the text shows (ten seconds at most), taps the nearest clickable view around it, as a finger would. */
    public static void clickText(View root, String text) {
        idleUntil(() -> findText(root, text) != null);
        View view = findText(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The visible TextView showing exactly text, or null. */
    public static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** friendPhone, named nickname, becomes phone's friend; phone is logged in after. */
    public static User befriend(String phone, String friendPhone, String nickname) {
        User friend = login(friendPhone);
        UserSimple profile = new UserSimple(friend);
        profile.setNickname(nickname);
        data(api(UserService.class).updateInfo(profile));
        User user = login(phone);
        HashMap<String, Object> body = new HashMap<>();
        body.put("id", friend.getId());
        data(api(FriendService.class).add(body));
        login(friendPhone);
        body.put("id", user.getId());
        data(api(FriendService.class).agree(body));
        login(phone);
        return friend;
    }

    /** A public ju in Chaoyang, Beijing, for at most 3, as the publish steps fill it. */
    public static JuBase publish(boolean needApply) {
        CategorySubItem category = new CategorySubItem();
        category.setId("101");
        CTAddress address = new CTAddress();
        address.setTitle("朝阳公园");
        address.setrCode("110105");
        PublishGroup group = new PublishGroup();
        group.setCategory(category);
        group.setAddress(address);
        group.setType(1);
        group.setTitle("周六打羽毛球");
        group.setBeginTime(System.currentTimeMillis() + 86400000L);
        group.setMinLeaguerNum(2);
        group.setMaxLeaguerNum(3);
        group.setNeedApply(needApply);
        return data(api(JuApi.class).publish(group));
    }

    /** Logs in as phone, as the app's session and the IM server hold it. */
    public static User loginWithIm(String phone) {
        User user = login(phone);
        UserSession.getInstance().setUser(user);
        await(ImFacade.getInstance().login());
        return user;
    }

    /** Logged in as 13800000001, the private chat with the friend Bob (13800000002), as the chat list opens it. */
    public static PrivateChatActivity chatWithBob() {
        User bob = befriend("13800000001", "13800000002", "Bob");
        loginWithIm("13800000001");
        FriendUtils.syncFriendList(RuntimeEnvironment.getApplication(), null);
        PrivateChatActivity chat = Robolectric.buildActivity(PrivateChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrivateChatActivity.class)
                        .putExtra("friendId", bob.getId())).setup().get();
        idle();
        return chat;
    }

    /** The logged-in user joins the ju. */
    public static void join(String juId) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("id", juId);
        data(api(JuApi.class).join(body));
    }

    /** 13800000001 and 13800000003 become friends of 13800000002 in the store; 01 is the session's user. Returns 03, 01's friend's friend. */
    public static User friendsFriend(BackendServer server) {
        User alice = login("13800000001");
        User bob = login("13800000002");
        User carol = login("13800000003");
        server.store.befriend(alice.getId(), bob.getId());
        server.store.befriend(bob.getId(), carol.getId());
        UserSession.getInstance().setUser(login("13800000001"));
        return carol;
    }

    /** The first 20 messages of the logged-in user's message centre. */
    public static List<NotifyMessage> messages() {
        HashMap<String, Object> page = new HashMap<>();
        page.put("o", 0);
        page.put("l", 20);
        return data(api(MessageApi.class).list(page)).getList();
    }

    /** The row of list whose view viewId holds a FriendRecommendItem of the person, once list (laid out 1080 by height) shows it; null after ten seconds. */
    public static View recommendRow(RecyclerView list, int viewId, int height, String id) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            idle();
            View row = recommendRowNow(list, viewId, height, id);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    /** Lays list out 1080 by height; its row whose view viewId holds a FriendRecommendItem of the person, or null. */
    public static View recommendRowNow(RecyclerView list, int viewId, int height, String id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(viewId);
            Object item = view == null ? null : view.getTag();
            if (item instanceof FriendRecommendItem
                    && ((FriendRecommendItem) item).getFriend() != null
                    && id.equals(((FriendRecommendItem) item).getFriend().getId())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** As after login: the region sync, and a device in Chaoyang with location granted. */
    public static void inChaoyang(Application app) {
        BGService.startRegionSync(app);
        Robolectric.buildService(BGService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        idleUntil(() -> RegionStore.getInstance().createDBService().findByCode("110100") != null);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.921);
        here.setLongitude(116.443);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    /** The next activity started from from, once it is started (ten seconds at most). */
    public static Intent nextStarted(Activity from) {
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** A text from another device: it goes to the IM server directly, as that user's client sends it. */
    public static void imSend(BackendServer server, String fromId, String to, String text) throws IOException {
        Store.User from = server.store.user(fromId);
        JsonObject msg = new JsonObject();
        msg.addProperty("uuid", UUID.randomUUID().toString());
        msg.addProperty("sessionId", to.toLowerCase());
        msg.addProperty("sessionType", "P2P");
        msg.addProperty("msgType", "text");
        msg.addProperty("content", text);
        JsonObject body = new JsonObject();
        body.addProperty("accid", from.id.toLowerCase());
        body.addProperty("token", from.imToken);
        body.add("msg", msg);
        new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + server.port() + "/im/send")
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build()).execute().close();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until done holds, ten seconds at most. */
    public static void idleUntil(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The messages whose status the IM tells from now on: a send is told Sending, then Succeed once the server took it. */
    public static List<IMMsg> observeSent() {
        List<IMMsg> sent = new ArrayList<>();
        ImFacade.getInstance().observeMsgStatus().subscribe(sent::add);
        return sent;
    }

    /** Runs the main looper until the server has taken count of the messages sent, so the sender may log out. */
    public static void idleUntilSent(List<IMMsg> sent, int count) {
        idleUntil(() -> sent.stream().filter(m -> m.getDirection() == IMMsgDirection.Send && m.getIMMsgStatus() == IMMsgStatus.Succeed)
                .map(IMMsg::getUUId).distinct().count() >= count);
    }

    /** The texts of the shown TextViews under view, one a line. */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** Taps the view showing text, or its nearest ancestor that takes taps (a list row); false when none shows it. */
    public static boolean tapText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View view = root;
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view.performClick() || true;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (tapText(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Subscribes and runs the main looper until the call ends; returns its last value. */
    public static <T> T await(Observable<T> observable) {
        final List<Object> result = new ArrayList<>();
        final boolean[] done = {false};
        observable.subscribe(result::add, error -> {
            result.add(error);
            done[0] = true;
        }, () -> done[0] = true);
        for (long end = System.currentTimeMillis() + 10000; !done[0] && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertTrue("call did not end", done[0]);
        Object last = result.isEmpty() ? null : result.get(result.size() - 1);
        if (last instanceof Throwable) {
            throw new AssertionError((Throwable) last);
        }
        @SuppressWarnings("unchecked") T value = (T) last;
        return value;
    }
}
