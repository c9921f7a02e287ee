/*
 * Part of the backend replacement (see BackendServer): friends, applications, blacklist, phonebook,
 * recommendations and tags.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers every handler of this class with the server when constructed, and works on the users,
 * relations, applications and tags held in the shared store. Relations are stored per direction
 * under keys of the form "viewer>other", so deleting a friend or blacking one clears the friend
 * flag in both directions. An application with status 1 is treated as waiting; agreeing sets 3 and
 * ignoring sets 4. Failures are thrown as BackendServer.Fail with code -3. A tag belongs to one
 * owner and holds friend ids, and setTags rewrites that friend's membership across all of the
 * owner's tags.
 */
class FriendRoutes {
    private final Store store;

    FriendRoutes(BackendServer server) {
        store = server.store;
        server.route("friend/list", call -> Store.list(others(call.userId, false)));
        server.route("friend/blacklist", call -> Store.list(others(call.userId, true)));
        server.route("friend/delete", call -> {
            store.relation(call.userId, call.str("id")).friend = false;
            store.relation(call.str("id"), call.userId).friend = false;
            return null;
        });
        server.route("friend/search", call -> {
            Store.User found = store.userByPhone(call.str("phone"));
            if (found == null) {
                throw new BackendServer.Fail(-3, "用户不存在");
            }
            return store.friendInfo(call.userId, found);
        });
        server.route("friend/detail", call -> store.friendInfo(call.userId, store.user(call.str("id"))));
        server.route("friend/apply/add", this::apply);
        server.route("friend/apply/agree", call -> {
            Store.Application application = pendingApplication(call.str("id"), call.userId);
            application.status = 3;
            store.befriend(application.fromId, application.toId);
            store.addMessage(application.fromId, 3, true, application.id);
            return null;
        });
        server.route("friend/apply/ignore", call -> {
            pendingApplication(call.str("id"), call.userId).status = 4;
            return null;
        });
        server.route("friend/commend/ignore", call -> {
            store.user(call.userId).ignoredRecommends.add(call.str("id"));
            return null;
        });
        server.route("friend/setting/update", call -> {
            Store.Relation relation = store.relation(call.userId, call.str("friendId"));
            if (call.body.has("remark")) {
                relation.remark = call.str("remark");
            }
            if (call.body.has("canJoinMe")) {
                relation.canJoinMe = call.bool("canJoinMe");
            }
            if (call.body.has("special")) {
                relation.special = call.bool("special");
            }
            if (call.body.has("black")) {
                relation.black = call.bool("black");
                if (relation.black) {
                    relation.friend = false;
                    store.relation(call.str("friendId"), call.userId).friend = false;
                }
            }
            if (call.body.has("tags")) {
                setTags(call.userId, call.str("friendId"), call.body.getAsJsonArray("tags"));
            }
            return null;
        });
        server.route("friend/commend", this::recommend);
        server.route("phonebook/upload", call -> {
            Store.User user = store.user(call.userId);
            for (JsonElement item : new JsonParser().parse(call.str("phoneBook")).getAsJsonArray()) {
                JsonObject contact = item.getAsJsonObject();
                String phone = contact.get("phone").getAsString();
                if (contact.get("o").getAsInt() == 2) {
                    user.phonebook.remove(phone);
                } else {
                    user.phonebook.put(phone, contact.get("name").getAsString());
                }
            }
            return null;
        });
        server.route("phonebook/get", call -> {
            List<Map<String, Object>> contacts = new ArrayList<>();
            store.user(call.userId).phonebook.forEach((phone, name) -> {
                Map<String, Object> contact = new HashMap<>();
                contact.put("name", name);
                contact.put("phone", phone);
                Store.User owner = store.userByPhone(phone);
                if (owner != null) {
                    contact.put("friendId", owner.id);
                    contact.put("nickname", owner.nickname);
                    contact.put("profileImg", owner.profileImg);
                    contact.put("friendFlag", store.isFriend(call.userId, owner.id));
                }
                contacts.add(contact);
            });
            return Store.list(contacts);
        });

        server.route("tag/myTags", call -> {
            List<Map<String, Object>> result = new ArrayList<>();
            for (Store.Tag tag : store.tags.values()) {
                if (tag.ownerId.equals(call.userId)) {
                    Map<String, Object> item = new HashMap<>();
                    item.put("id", tag.id);
                    item.put("name", tag.name);
                    List<JsonObject> friends = new ArrayList<>();
                    for (String friendId : tag.friendIds) {
                        friends.add(store.friend(call.userId, store.user(friendId)));
                    }
                    item.put("friends", friends);
                    result.add(item);
                }
            }
            return Store.list(result);
        });
        server.route("tag/update", call -> {
            Store.Tag tag = call.str("id") == null ? newTag(call.userId, call.str("name")) : ownTag(call);
            tag.name = call.str("name");
            tag.friendIds.clear();
            for (JsonElement id : call.body.getAsJsonArray("friendIds")) {
                tag.friendIds.add(id.getAsString());
            }
            return null;
        });
        server.route("tag/delete", call -> {
            store.tags.remove(ownTag(call).id);
            return null;
        });
    }

    /** Friends (or, for the blacklist, blocked users) of the caller, as the caller sees them. */
    private List<JsonObject> others(String viewerId, boolean blacklist) {
        List<JsonObject> result = new ArrayList<>();
        store.relations.forEach((key, relation) -> {
            String[] ids = key.split(">");
            if (ids[0].equals(viewerId) && (blacklist ? relation.black : relation.friend)) {
                result.add(store.friend(viewerId, store.user(ids[1])));
            }
        });
        return result;
    }

    /**
     * A friend application: it passes at once when the target lets anyone befriend them or has applied to the
     * caller already; a target who lets nobody in refuses; else it waits, with a message to the target.
     */
    private Object apply(BackendServer.Call call) {
        Store.User target = store.user(call.str("id"));
        Map<String, Object> result = new HashMap<>();
        int option = target.privacy.get("makeFriendsOpt").getAsInt();
        if (option == 3) {
            throw new BackendServer.Fail(-3, "对方不允许任何人加其为好友");
        }
        Store.Application reverse = null;
        for (Store.Application application : store.applications.values()) {
            if (application.status == 1 && application.fromId.equals(target.id) && application.toId.equals(call.userId)) {
                reverse = application;
            }
        }
        if (option == 1 || reverse != null || store.isFriend(call.userId, target.id)) {
            if (reverse != null) {
                reverse.status = 3;
            }
            store.befriend(call.userId, target.id);
            result.put("pass", true);
            return result;
        }
        Store.Application application = new Store.Application();
        application.id = store.newId();
        application.fromId = call.userId;
        application.toId = target.id;
        application.source = call.integer("source", 0);
        store.applications.put(application.id, application);
        store.addMessage(target.id, 3, false, application.id);
        result.put("pass", false);
        return result;
    }

    /** The waiting application to the caller, by its id or by the applicant's user id. */
    private Store.Application pendingApplication(String id, String userId) {
        Store.Application byId = store.applications.get(id);
        if (byId != null && byId.toId.equals(userId)) {
            return byId;
        }
        for (Store.Application application : store.applications.values()) {
            if (application.status == 1 && application.fromId.equals(id) && application.toId.equals(userId)) {
                return application;
            }
        }
        throw new BackendServer.Fail(-3, "申请不存在");
    }

    /** Users the caller may know: phonebook contacts (when allowed) first, then friends of friends. */
    private Object recommend(BackendServer.Call call) {
        Store.User me = store.user(call.userId);
        Map<String, String> reasons = new java.util.LinkedHashMap<>();
        if (call.bool("pbOpen")) {
            me.phonebook.forEach((phone, name) -> {
                Store.User contact = store.userByPhone(phone);
                if (contact != null) {
                    reasons.putIfAbsent(contact.id, "手机通讯录好友：" + name);
                }
            });
        }
        store.relations.forEach((key, relation) -> {
            String[] ids = key.split(">");
            if (relation.friend && store.isFriend(me.id, ids[0])) {
                reasons.putIfAbsent(ids[1], "共同好友：" + store.user(ids[0]).nickname);
            }
        });
        List<JsonObject> candidates = new ArrayList<>();
        reasons.forEach((id, reason) -> {
            Store.Relation relation = store.relations.get(me.id + ">" + id);
            if (!id.equals(me.id) && !me.ignoredRecommends.contains(id)
                    && (relation == null || !relation.friend && !relation.black)) {
                JsonObject item = store.friend(me.id, store.user(id));
                item.addProperty("reason", reason);
                candidates.add(item);
            }
        });
        return Store.page(candidates, call);
    }

    private Store.Tag newTag(String ownerId, String name) {
        Store.Tag tag = new Store.Tag();
        tag.id = store.newId();
        tag.ownerId = ownerId;
        tag.name = name;
        store.tags.put(tag.id, tag);
        return tag;
    }

    private Store.Tag ownTag(BackendServer.Call call) {
        Store.Tag tag = store.tags.get(call.str("id"));
        if (tag == null || !tag.ownerId.equals(call.userId)) {
            throw new BackendServer.Fail(-3, "标签不存在");
        }
        return tag;
    }

    /** The friend's full tag list: tags named without an id are made (or found) by name. */
    private void setTags(String ownerId, String friendId, JsonArray wanted) {
        List<String> keep = new ArrayList<>();
        for (JsonElement item : wanted) {
            JsonObject tagJson = item.getAsJsonObject();
            Store.Tag tag = tagJson.has("tagId") && !tagJson.get("tagId").isJsonNull()
                    ? store.tags.get(tagJson.get("tagId").getAsString()) : null;
            for (Store.Tag existing : store.tags.values()) {
                if (tag == null && existing.ownerId.equals(ownerId) && existing.name.equals(tagJson.get("tagName").getAsString())) {
                    tag = existing;
                }
            }
            if (tag == null) {
                tag = newTag(ownerId, tagJson.get("tagName").getAsString());
            }
            keep.add(tag.id);
        }
        for (Store.Tag tag : store.tags.values()) {
            if (tag.ownerId.equals(ownerId)) {
                if (keep.contains(tag.id)) {
                    tag.friendIds.add(friendId);
                } else {
                    tag.friendIds.remove(friendId);
                }
            }
        }
    }
}
