/*
 * The in-memory state of the backend replacement (see BackendServer), with the seed data of seed.json
 * (regions, categories, sensitive words), and the JSON views the app reads, computed for each viewer.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Store {
    static final SecureRandom RANDOM = new SecureRandom();

    public static class User {
        public String id, phone, ccode, email, wechat, qq, nickname = "", profileImg = "", school, company, job;
        public String rCode, token, imToken;
        public int sex = -1;
        public final Map<String, String> album = new LinkedHashMap<>();
        public final Set<String> likes = new LinkedHashSet<>();
        public JsonObject privacy = new JsonObject();
        public final Map<String, String> phonebook = new LinkedHashMap<>();
        public final Set<String> ignoredRecommends = new LinkedHashSet<>();
    }

    /** What one user keeps about another: friendship, flags, remark. */
    public static class Relation {
        public boolean friend, special, black, canJoinMe = true;
        public String remark = "";
    }

    public static class Application {
        public String id, fromId, toId;
        public int source, status = 1;
        public long time = System.currentTimeMillis();
    }

    public static class Tag {
        public String id, ownerId, name;
        public final Set<String> friendIds = new LinkedHashSet<>();
    }

    /** A row of the message centre: type 1 ju invite, 2 ju application, 3 friend application. */
    public static class Message {
        public String id, ownerId, refId;
        public int type;
        public boolean notification, read;
        public long updateTime = System.currentTimeMillis();
    }

    /** Numeric ids of eight digits at least: the app reports the last eight of a user id with its crashes. */
    private final AtomicLong ids = new AtomicLong(10000000);
    public final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> verifyCodes = new ConcurrentHashMap<>();
    public final Map<String, Relation> relations = new ConcurrentHashMap<>();
    public final Map<String, Application> applications = new ConcurrentHashMap<>();
    public final Map<String, Tag> tags = new ConcurrentHashMap<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<JsonObject> complaints = new ArrayList<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The newest app version published (common/config's latestVersion* fields, forceUpdate, downloadUrl); null: none newer. */
    public volatile JsonObject release;
    public final JsonObject seed;

    public Store() {
        seed = new JsonParser().parse(new InputStreamReader(
                Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    static String randomToken() {
        return Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
    }

    // ---- verification codes and sessions

    public String issueCode(String ccode, String identifier) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        verifyCodes.put(ccode + identifier, code);
        return code;
    }

    public boolean checkCode(String ccode, String identifier, String code) {
        return code != null && code.equals(verifyCodes.get(ccode + identifier));
    }

    /** A new login: the user's earlier token no longer counts (its holder is told it was logged in elsewhere). */
    public String login(User user) {
        if (user.token != null) {
            tokens.put(user.token, "");
        }
        user.token = randomToken();
        user.imToken = randomToken();
        tokens.put(user.token, user.id);
        return user.token;
    }

    public String userOfToken(String token) {
        String userId = token == null ? null : tokens.get(token);
        if (userId == null) {
            throw new BackendServer.Fail(-2, "请先登录");
        }
        if (userId.isEmpty()) {
            throw new BackendServer.Fail(-1, "该账号在其它地方登录，你被踢下线");
        }
        return userId;
    }

    public User user(String id) {
        User user = id == null ? null : users.get(id);
        if (user == null) {
            throw new BackendServer.Fail(-3, "用户不存在");
        }
        return user;
    }

    public User userByPhone(String phone) {
        for (User user : users.values()) {
            if (phone != null && phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    public User newUser() {
        User user = new User();
        user.id = newId();
        user.privacy.addProperty("partyOpt", 1);
        user.privacy.addProperty("makeFriendsOpt", 2);
        user.privacy.addProperty("acceptLike", true);
        user.privacy.addProperty("acceptFriend", true);
        user.privacy.addProperty("acceptSubscribe", true);
        user.privacy.addProperty("language", 0);
        users.put(user.id, user);
        return user;
    }

    public Relation relation(String ownerId, String otherId) {
        return relations.computeIfAbsent(ownerId + ">" + otherId, k -> new Relation());
    }

    public boolean isFriend(String ownerId, String otherId) {
        Relation relation = relations.get(ownerId + ">" + otherId);
        return relation != null && relation.friend;
    }

    public void befriend(String a, String b) {
        relation(a, b).friend = true;
        relation(b, a).friend = true;
        relation(a, b).black = false;
        relation(b, a).black = false;
    }

    public synchronized Message addMessage(String ownerId, int type, boolean notification, String refId) {
        Message message = new Message();
        message.id = newId();
        message.ownerId = ownerId;
        message.type = type;
        message.notification = notification;
        message.refId = refId;
        messages.add(message);
        return message;
    }

    // ---- seed look-ups

    public JsonObject region(String code) {
        for (JsonElement region : seed.getAsJsonArray("regions")) {
            if (region.getAsJsonObject().get("code").getAsString().equals(code)) {
                return region.getAsJsonObject();
            }
        }
        return null;
    }

    /** level → region, from the region up its parents. */
    public JsonObject fullRegion(String code) {
        JsonObject full = new JsonObject();
        for (JsonObject region = region(code); region != null; region = region(region.get("pCode").getAsString())) {
            full.add(region.get("level").getAsString(), region);
        }
        return full;
    }

    /** A leaf category with its parent (colours included), or null. */
    public JsonObject leaf(String id) {
        for (JsonElement parent : seed.getAsJsonArray("categories")) {
            for (JsonElement leaf : parent.getAsJsonObject().getAsJsonArray("categories")) {
                if (leaf.getAsJsonObject().get("id").getAsString().equals(id)) {
                    JsonObject copy = leaf.getAsJsonObject().deepCopy();
                    JsonObject parentCopy = parent.getAsJsonObject().deepCopy();
                    parentCopy.remove("categories");
                    copy.add("parent", parentCopy);
                    return copy;
                }
            }
        }
        return null;
    }

    // ---- views

    public JsonObject address(User user) {
        JsonObject address = new JsonObject();
        address.addProperty("rCode", user.rCode);
        address.add("fullRegion", user.rCode == null ? new JsonObject() : fullRegion(user.rCode));
        return address;
    }

    public JsonArray album(User user) {
        JsonArray album = new JsonArray();
        user.album.forEach((id, img) -> {
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("img", img);
            album.add(item);
        });
        return album;
    }

    public JsonArray likes(User user) {
        JsonArray likes = new JsonArray();
        for (String id : user.likes) {
            JsonObject leaf = leaf(id);
            if (leaf != null) {
                likes.add(leaf);
            }
        }
        return likes;
    }

    /** UserSimple: the profile fields. */
    public JsonObject simple(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("nickname", user.nickname);
        json.addProperty("profileImg", user.profileImg);
        json.addProperty("sex", user.sex);
        json.addProperty("school", user.school);
        json.addProperty("company", user.company);
        json.addProperty("job", user.job);
        json.add("address", address(user));
        return json;
    }

    /** User: the logged-in user's own full record. */
    public JsonObject detail(User user) {
        JsonObject json = simple(user);
        json.add("album", album(user));
        json.add("like", likes(user));
        JsonObject authMode = new JsonObject();
        authMode.addProperty("phone", user.phone);
        authMode.addProperty("email", user.email);
        authMode.addProperty("wechat", user.wechat != null);
        authMode.addProperty("qq", user.qq != null);
        json.add("authMode", authMode);
        return json;
    }

    /** Friend: another user as the viewer sees them. */
    public JsonObject friend(String viewerId, User other) {
        Relation relation = relations.getOrDefault(viewerId + ">" + other.id, new Relation());
        JsonObject json = new JsonObject();
        json.addProperty("id", other.id);
        json.addProperty("nickname", other.nickname);
        json.addProperty("profileImg", other.profileImg);
        json.addProperty("remark", relation.remark);
        // friend bits: 1 the viewer has them as a friend, 2 they have the viewer (chat needs 2)
        json.addProperty("friend", (relation.friend ? 1 : 0) | (isFriend(other.id, viewerId) ? 2 : 0));
        json.addProperty("black", relation.black ? 1 : 0);
        json.addProperty("special", relation.special);
        return json;
    }

    /** FriendInfo: Friend plus the profile, the viewer's tags on them and their flags. */
    public JsonObject friendInfo(String viewerId, User other) {
        JsonObject json = friend(viewerId, other);
        json.addProperty("sex", other.sex);
        json.addProperty("school", other.school);
        json.addProperty("company", other.company);
        json.addProperty("job", other.job);
        json.add("address", address(other));
        json.add("like", likes(other));
        json.add("album", album(other));
        json.addProperty("canJoinMe", relations.getOrDefault(viewerId + ">" + other.id, new Relation()).canJoinMe);
        JsonArray tagList = new JsonArray();
        for (Tag tag : tags.values()) {
            if (tag.ownerId.equals(viewerId) && tag.friendIds.contains(other.id)) {
                JsonObject item = new JsonObject();
                item.addProperty("tagId", tag.id);
                item.addProperty("tagName", tag.name);
                tagList.add(item);
            }
        }
        json.add("tags", tagList);
        return json;
    }

    public static Map<String, Object> list(Object items) {
        Map<String, Object> collection = new HashMap<>();
        collection.put("l", items);
        return collection;
    }

    /** One page (offset o, size l) of a list, with the offset after it (o), the total (t) and a time. */
    static Map<String, Object> page(List<?> all, BackendServer.Call call) {
        int offset = call.integer("o", 0);
        int end = Math.min(all.size(), offset + call.integer("l", 20));
        Map<String, Object> page = new HashMap<>();
        page.put("list", offset < end ? new ArrayList<>(all.subList(offset, end)) : new ArrayList<>());
        page.put("o", Math.max(offset, end));
        page.put("t", all.size());
        page.put("uTime", System.currentTimeMillis());
        return page;
    }
}
