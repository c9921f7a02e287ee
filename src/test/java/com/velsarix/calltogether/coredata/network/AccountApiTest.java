/*
 * Drives account, profile, friend and tag calls through the app's Retrofit services against a
 * fresh backend replacement for each test. ApiTestSupport's login switches the calling user, so
 * the order of logins decides who sends each request. Results are unwrapped by data, which asserts
 * success, or read raw through call when a failure or code is expected. The last test forces a
 * second login on the server side and checks both the error and the broadcast the client sends.
 */
package com.velsarix.calltogether.coredata.network;

import static com.velsarix.calltogether.coredata.network.ApiTestSupport.api;
import static com.velsarix.calltogether.coredata.network.ApiTestSupport.call;
import static com.velsarix.calltogether.coredata.network.ApiTestSupport.data;
import static com.velsarix.calltogether.coredata.network.ApiTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velsarix.calltogether.common_library.model.Friend;
import com.velsarix.calltogether.common_library.model.TagInfo;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.common_library.model.UserSimple;
import com.velsarix.calltogether.common_library.utils.http.Result;
import com.velsarix.calltogether.coredata.network.api.FriendService;
import com.velsarix.calltogether.coredata.network.api.TagService;
import com.velsarix.calltogether.coredata.network.api.UserService;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.coredata.service.LoginExceptionReceiver;
import com.velsarix.calltogether.coredata.service.ServerThrowable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import backend.BackendServer;

/** Accounts, profile, friends and tags through the app's Retrofit client against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {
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
    public void phoneLoginThenProfileUpdateIsReadBack() {
        Result<User> first = login("13800000001", true);
        assertTrue(first.getOk());
        // The first login of a phone reports code 2, and a repeat login of the same phone (checked
        // below) reports 0.
        assertEquals(2, first.getC());

        // The update body starts from the returned user and changes only the nickname.
        UserSimple profile = new UserSimple(first.getD());
        profile.setNickname("小明");
        data(api(UserService.class).updateInfo(profile));

        assertEquals("小明", data(api(UserService.class).detail()).getNickname());
        assertEquals(0, login("13800000001", true).getC());
    }

    @Test
    public void friendApplicationAccepted() {
        User alice = login("13800000001");
        User bob = login("13800000002");
        HashMap<String, Object> apply = new HashMap<>();
        apply.put("id", alice.getId());
        apply.put("source", 6);
        // Bob logged in last, so Bob applies to Alice; isPass is expected false, so the friendship
        // waits for Alice's agree below.
        assertFalse(data(api(FriendService.class).add(apply)).isPass());

        // Logging in again switches the caller back to Alice for the agree.
        login("13800000001");
        HashMap<String, Object> agree = new HashMap<>();
        agree.put("id", bob.getId());
        data(api(FriendService.class).agree(agree));

        // Alice's list holds exactly one friend, Bob.
        List<Friend> friends = data(api(FriendService.class).friendList()).l;
        assertEquals(1, friends.size());
        assertEquals(bob.getId(), friends.get(0).getId());
        // both ways: the bits private chat checks (1 mine, 2 theirs)
        assertEquals(3, friends.get(0).getFriend());
    }

    @Test
    public void tagCreated() {
        login("13800000001");
        HashMap<String, Object> tag = new HashMap<>();
        tag.put("name", "球友");
        tag.put("friendIds", new ArrayList<String>());
        data(api(TagService.class).update(tag));

        List<TagInfo> tags = data(api(TagService.class).myTags()).l;
        assertEquals("球友", tags.get(0).getName());
    }

    @Test
    public void wrongCodeFailsWithItsMessage() {
        // Logs in with a code derived from the real one so that it differs from it.
        Result<User> result = login("13800000001", false);

        assertFalse(result.getOk());
        assertEquals("验证码错误", result.getM());
    }

    @Test
    public void loginElsewhereKicksThisClientOut() {
        User me = login("13800000001");
        // The store logs the same user in again on the server side, leaving this client's session
        // outdated.
        server.store.login(server.store.user(me.getId()));

        // materialize turns the error into a notification, so first() hands the Throwable back
        // instead of throwing it.
        Throwable error = api(UserService.class).detail()
                .compose(ResultTransformers.<User>resultTransformer()).materialize().toBlocking().first().getThrowable();

        // The kick-out surfaces as ServerThrowable code -1, and the same code goes out in a
        // broadcast addressed to LoginExceptionReceiver.
        assertEquals(-1, ((ServerThrowable) error).getCode());
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(LoginExceptionReceiver.class.getName(), broadcast.getComponent().getClassName());
        assertEquals(-1, broadcast.getIntExtra("extra_code", 0));
    }
}
