/*
 * Part of the backend replacement (see BackendServer): the IM server, which the NIM SDK stand-in
 * (stubs/com/netease/nimlib/sdk, NimCore) talks to. An IM account is a user's id lower-cased, with the
 * user's IM token (both handed out by me/neteaseToken); every IM call carries them as "accid" and
 * "token" instead of the app's cookie. A P2P session is kept under its two accounts, a Team session
 * under a ju's tid, whose members are the ju's members that are not kicked. Each account has an inbox
 * of events, numbered by "seq": "msg" (a message sent to it), "revoke" (a message taken back) and
 * "notification" (a custom notification); im/poll hands them out and drops those it is told were had.
 *
 *   im/login  {accid, token}                 → {accid}
 *   im/send   {accid, token, msg}            → {time}; msg: {uuid, sessionId, sessionType "P2P"|"Team",
 *                                               msgType, content, attach, ext, pushContent, payload}
 *   im/revoke {accid, token, uuid}           → null
 *   im/poll   {accid, token, after, wait}    → {events: [{seq, kind, msg | from, sessionId, sessionType,
 *                                               content}]}; after: the last seq had (-1: none known),
 *                                               wait: ms to wait for an event when there is none
 * A message as handed to its receivers has "from" and "time" set, and for P2P the sender as sessionId.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ImRoutes {
    static final long MAX_WAIT = 30000;

    /** An account's undelivered events. */
    private static class Inbox {
        long seq;
        final List<JsonObject> events = new ArrayList<>();
    }

    private final Store store;
    private final JuRoutes juRoutes;
    /** "p2p:" + the two accounts in order, or "team:" + tid → the session's messages, in order */
    final Map<String, List<JsonObject>> sessions = new HashMap<>();
    private final Map<String, Inbox> inboxes = new HashMap<>();

    ImRoutes(BackendServer server, JuRoutes juRoutes) {
        store = server.store;
        this.juRoutes = juRoutes;
        server.openRoute("im/login", call -> Collections.singletonMap("accid", account(call)));
        server.openRoute("im/send", this::send);
        server.openRoute("im/revoke", this::revoke);
        server.openRoute("im/poll", this::poll);
    }

    /** The account a call is made for: its accid and IM token must be a user's. */
    private String account(BackendServer.Call call) {
        String accid = call.str("accid");
        String token = call.str("token");
        Store.User user = user(accid);
        if (user == null || token == null || !token.equals(user.imToken)) {
            throw new BackendServer.Fail(302, "IM 帐号或 token 错误");
        }
        return accid;
    }

    private Store.User user(String accid) {
        for (Store.User user : store.users.values()) {
            if (user.id.toLowerCase().equals(accid)) {
                return user;
            }
        }
        return null;
    }

    private synchronized Object send(BackendServer.Call call) {
        String from = account(call);
        JsonObject msg = call.body.getAsJsonObject("msg").deepCopy();
        String sessionId = msg.get("sessionId").getAsString();
        boolean team = "Team".equals(msg.get("sessionType").getAsString());
        List<String> receivers = receivers(team, sessionId, from);
        msg.addProperty("from", from);
        msg.addProperty("time", System.currentTimeMillis());
        sessions.computeIfAbsent(sessionKey(team, sessionId, from), key -> new ArrayList<>()).add(msg);
        for (String account : receivers) {
            deliver(account, "msg", asReceived(msg, team));
        }
        return Collections.singletonMap("time", msg.get("time").getAsLong());
    }

    /** Only the sender takes a message back; its receivers get a "revoke" event. */
    private synchronized Object revoke(BackendServer.Call call) {
        String from = account(call);
        String uuid = call.str("uuid");
        for (List<JsonObject> session : sessions.values()) {
            for (Iterator<JsonObject> it = session.iterator(); it.hasNext(); ) {
                JsonObject msg = it.next();
                if (!msg.get("uuid").getAsString().equals(uuid)) {
                    continue;
                }
                if (!msg.get("from").getAsString().equals(from)) {
                    throw new BackendServer.Fail(403, "只能撤回自己发的消息");
                }
                it.remove();
                boolean team = "Team".equals(msg.get("sessionType").getAsString());
                for (String account : receivers(team, msg.get("sessionId").getAsString(), from)) {
                    deliver(account, "revoke", asReceived(msg, team));
                }
                return null;
            }
        }
        throw new BackendServer.Fail(404, "消息不存在");
    }

    private Object poll(BackendServer.Call call) {
        String account = account(call);
        long after = call.body.has("after") ? call.body.get("after").getAsLong() : -1;
        long end = System.currentTimeMillis() + Math.min(call.integer("wait", 0), MAX_WAIT);
        Inbox inbox = inbox(account);
        JsonObject reply = new JsonObject();
        synchronized (inbox) {
            inbox.events.removeIf(event -> event.get("seq").getAsLong() <= after);
            try {
                for (long left; inbox.events.isEmpty() && (left = end - System.currentTimeMillis()) > 0; ) {
                    inbox.wait(left);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            JsonArray events = new JsonArray();
            for (JsonObject event : inbox.events) {
                events.add(event);
            }
            reply.add("events", events);
        }
        return reply;
    }

    /** A custom notification to an account (kind "notification"), for other parts of the backend. */
    void customNotification(String account, String from, String sessionId, String sessionType, String content) {
        JsonObject event = new JsonObject();
        event.addProperty("from", from);
        event.addProperty("sessionId", sessionId);
        event.addProperty("sessionType", sessionType);
        event.addProperty("content", content);
        deliver(account, "notification", event);
    }

    /** Team: the ju's members but the sender, who must be one; P2P: the other account, which must exist. */
    private List<String> receivers(boolean team, String sessionId, String from) {
        List<String> receivers = new ArrayList<>();
        if (!team) {
            if (user(sessionId) == null) {
                throw new BackendServer.Fail(404, "对方帐号不存在");
            }
            if (!sessionId.equals(from)) {
                receivers.add(sessionId);
            }
            return receivers;
        }
        for (JuRoutes.Ju ju : juRoutes.jus.values()) {
            if (String.valueOf(ju.tid).equals(sessionId)) {
                ju.members.forEach((userId, member) -> {
                    if (!member.kicked) {
                        receivers.add(userId.toLowerCase());
                    }
                });
            }
        }
        if (!receivers.remove(from)) {
            throw new BackendServer.Fail(804, "不在该局的群聊中");
        }
        return receivers;
    }

    private static String sessionKey(boolean team, String sessionId, String from) {
        if (team) {
            return "team:" + sessionId;
        }
        return "p2p:" + (from.compareTo(sessionId) < 0 ? from + "|" + sessionId : sessionId + "|" + from);
    }

    /** For P2P the receiver's session is the sender. */
    private static JsonObject asReceived(JsonObject msg, boolean team) {
        if (team) {
            return msg;
        }
        JsonObject copy = msg.deepCopy();
        copy.addProperty("sessionId", msg.get("from").getAsString());
        return copy;
    }

    private synchronized Inbox inbox(String account) {
        return inboxes.computeIfAbsent(account, key -> new Inbox());
    }

    private void deliver(String account, String kind, JsonObject body) {
        Inbox inbox = inbox(account);
        synchronized (inbox) {
            JsonObject event = new JsonObject();
            event.addProperty("seq", ++inbox.seq);
            event.addProperty("kind", kind);
            if ("notification".equals(kind)) {
                body.entrySet().forEach(entry -> event.add(entry.getKey(), entry.getValue()));
            } else {
                event.add("msg", body);
            }
            inbox.events.add(event);
            inbox.notifyAll();
        }
    }
}
