/*
 * Verifies the router. The first test merges every generated route table into one map, opens each
 * key and checks which component starts. The second test checks that extras keep the types that
 * receivers read, both through RouteProxy helpers and through a route given as a path with a query
 * string. Both tests share the application field.
 */
package com.velsarix.calltogether.common_library.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.chenenyu.router.AppRouteTable;
import com.chenenyu.router.ChatModuleRouteTable;
import com.chenenyu.router.ExploreModuleRouteTable;
import com.chenenyu.router.FriendModuleRouteTable;
import com.chenenyu.router.MineModuleRouteTable;
import com.chenenyu.router.PublishModuleRouteTable;
import com.chenenyu.router.RouteTable;
import com.chenenyu.router.Router;
import com.velsarix.calltogether.chat_module.ju_chat.view.JuChatActivity;
import com.velsarix.calltogether.chat_module.private_chat.v.PrivateChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Routes as App.initRouter registers them: each key opens its class, with extras of the types receivers read. */
@RunWith(RobolectricTestRunner.class)
public class RouteProxyTest {
    /**
     * Both tests start routes from the application context and read the started intents from its
     * shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void everyRouteKeyOpensItsClass() {
        Map<String, Class<?>> routes = new HashMap<>();
        for (RouteTable table : new RouteTable[]{new AppRouteTable(), new ChatModuleRouteTable(),
                new ExploreModuleRouteTable(), new FriendModuleRouteTable(), new MineModuleRouteTable(),
                new PublishModuleRouteTable()}) {
            // Each table's handle adds its key-to-class entries to the shared map.
            table.handle(routes);
        }
        // Guards against an empty map, which would let the loop below pass without checking
        // anything.
        assertTrue(routes.containsKey("MainActivity") && routes.containsKey("WelcomeActivity"));

        for (Map.Entry<String, Class<?>> route : routes.entrySet()) {
            Router.build(route.getKey()).go(app);
            // Started services and activities are recorded in separate queues, so the route's
            // class decides which queue is read.
            Intent started = Service.class.isAssignableFrom(route.getValue())
                    ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStartedActivity();
            // The route key is the assertion message, naming the route that opened the wrong
            // class.
            assertEquals(route.getKey(), route.getValue().getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void extrasKeepTheTypesTheReceiversRead() {
        // 42L must arrive as a long: getLongExtra returns the default 0 if the extra is missing,
        // so the assertion below would fail.
        RouteProxy.openPrivateChatAt(app, "10000001", 42L);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10000001", chat.getStringExtra("friendId"));
        assertEquals(42L, chat.getLongExtra("msgTime", 0));

        // a ju's member list opens a profile whose friend request carries the ju
        RouteProxy.openFriendInfo(app, 0, "10000002", false, 4, "7");
        // The string "7" passed in must arrive as the long 7 under associatedId.
        assertEquals(7L, shadowOf(app).getNextStartedActivity().getLongExtra("associatedId", 0));

        // a notification link: the path is the key, the query parameters come as strings
        Router.build("/juChat?juID=7&tid=9").go(app);
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(JuChatActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("7", link.getStringExtra("juID"));
        assertEquals("9", link.getStringExtra("tid"));
    }
}
