/*
 * Part of the backend replacement (see BackendServer): the message centre, the timeline, categories,
 * regions and addresses.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers every handler of this class with the server when constructed; the handlers read seed
 * JSON and messages from the shared store, and invites, applies, jus and shares from JuRoutes.
 * Handlers that scan messages lock the store while doing so. Not-interested ids per user and
 * user-defined category names are kept only in this object's memory. Region lists carry a stamp
 * taken at construction, so a client that sends a uTime equal to or newer than it gets an empty
 * list. Timeline and message results are sorted newest first and paged by Store.page.
 */
public class ExploreRoutes {
    private final Store store;
    private final JuRoutes juRoutes;
    private final Map<String, Set<String>> notInterested = new HashMap<>();
    public final List<String> userDefined = new ArrayList<>();
    private final long regionsVersion = System.currentTimeMillis();

    ExploreRoutes(BackendServer server, JuRoutes juRoutes) {
        this.store = server.store;
        this.juRoutes = juRoutes;
        server.route("message/list", this::messages);
        server.route("message/unread/count", call -> {
            Map<String, Object> count = new HashMap<>();
            synchronized (store) {
                count.put("count", store.messages.stream().filter(m -> m.ownerId.equals(call.userId) && !m.read).count());
            }
            return count;
        });
        server.route("message/read/mark", call -> {
            synchronized (store) {
                for (Store.Message message : store.messages) {
                    if (message.ownerId.equals(call.userId) && (!call.body.has("id")
                            || call.str("id").equals(message.refId) && call.integer("type", 0) == message.type)) {
                        message.read = true;
                    }
                }
            }
            return null;
        });

        server.openRoute("common/config", call -> {
            JsonObject release = store.release, config = new JsonObject();
            config.addProperty("hasLatestVersion", release != null);
            if (release != null) {
                release.entrySet().forEach(field -> config.add(field.getKey(), field.getValue()));
            }
            return config;
        });
        server.route("timeline/search", this::timeline);
        server.route("timeline/notInterest", call -> {
            notInterested.computeIfAbsent(call.userId, k -> new HashSet<>()).add(call.str("id"));
            return null;
        });
        server.route("timeline/banner", call -> null);

        server.route("category/all", call -> Store.list(store.seed.getAsJsonArray("categories")));
        server.route("category/recommend", call -> {
            List<JsonObject> popular = new ArrayList<>();
            for (JsonElement parent : store.seed.getAsJsonArray("categories")) {
                JsonArray leaves = parent.getAsJsonObject().getAsJsonArray("categories");
                if (leaves.size() > 0) {
                    popular.add(store.leaf(leaves.get(0).getAsJsonObject().get("id").getAsString()));
                }
            }
            return Store.list(popular);
        });
        server.route("category/search", call -> Store.list(leaves(call.str("k"), false)));
        server.route("category/accurateSearch", call -> {
            List<JsonObject> found = leaves(call.str("k"), true);
            return found.isEmpty() ? null : found.get(0);
        });
        server.route("category/userDefine", call -> {
            synchronized (userDefined) {
                userDefined.add(call.str("name"));
            }
            return null;
        });

        server.route("address/region/list", call -> {
            Map<String, Object> set = new HashMap<>();
            set.put("uTime", regionsVersion);
            boolean stale = call.body.has("uTime") && call.body.get("uTime").getAsLong() >= regionsVersion;
            set.put("rlist", stale ? new JsonArray() : store.seed.getAsJsonArray("regions"));
            return set;
        });
        server.route("address/location", call -> {
            double lat = call.body.get("lat").getAsDouble(), lng = call.body.get("lng").getAsDouble();
            JsonObject nearest = null;
            double best = Double.MAX_VALUE;
            for (JsonElement e : store.seed.getAsJsonArray("regions")) {
                JsonObject region = e.getAsJsonObject();
                double d = Math.pow(region.get("lat").getAsDouble() - lat, 2) + Math.pow(region.get("lng").getAsDouble() - lng, 2);
                if (region.get("level").getAsInt() == 4 && d < best) {
                    best = d;
                    nearest = region;
                }
            }
            JsonObject center = address(nearest, nearest.get("name").getAsString());
            center.addProperty("lat", String.valueOf(lat));
            center.addProperty("lng", String.valueOf(lng));
            Map<String, Object> set = new HashMap<>();
            set.put("center", center);
            set.put("poiList", call.integer("poi", 0) == 1 ? pois(null, nearest.get("pCode").getAsString()) : new ArrayList<>());
            return set;
        });
        server.route("address/keyword", call -> Store.list(pois(call.str("kword"), call.str("rCode"))));
    }

    private JsonObject address(JsonObject region, String title) {
        JsonObject address = new JsonObject();
        address.addProperty("id", store.newId());
        address.addProperty("title", title);
        address.addProperty("address", title);
        address.addProperty("lat", region.get("lat").getAsString());
        address.addProperty("lng", region.get("lng").getAsString());
        address.addProperty("rCode", region.get("code").getAsString());
        address.add("fullRegion", store.fullRegion(region.get("code").getAsString()));
        return address;
    }

    /** Points of interest of the seed in a city (or district), whose name holds the keyword. */
    private List<JsonObject> pois(String keyword, String rCode) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.seed.getAsJsonArray("pois")) {
            JsonObject poi = e.getAsJsonObject();
            JsonObject region = store.region(poi.get("rCode").getAsString());
            boolean inArea = rCode == null || store.fullRegion(region.get("code").getAsString()).toString().contains("\"" + rCode + "\"");
            if (inArea && (keyword == null || poi.get("title").getAsString().contains(keyword))) {
                JsonObject address = address(region, poi.get("title").getAsString());
                address.addProperty("address", poi.get("address").getAsString());
                address.addProperty("lat", poi.get("lat").getAsString());
                address.addProperty("lng", poi.get("lng").getAsString());
                found.add(address);
            }
        }
        return found;
    }

    private List<JsonObject> leaves(String keyword, boolean exact) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement parent : store.seed.getAsJsonArray("categories")) {
            for (JsonElement leaf : parent.getAsJsonObject().getAsJsonArray("categories")) {
                String name = leaf.getAsJsonObject().get("name").getAsString();
                if (keyword != null && (exact ? name.equals(keyword) : name.contains(keyword))) {
                    found.add(store.leaf(leaf.getAsJsonObject().get("id").getAsString()));
                }
            }
        }
        return found;
    }

    /** The message centre: unread first, then read, each newest first; bodies built from what they point at. */
    private Object messages(BackendServer.Call call) {
        List<Store.Message> mine = new ArrayList<>();
        synchronized (store) {
            for (Store.Message message : store.messages) {
                if (message.ownerId.equals(call.userId)) {
                    mine.add(message);
                }
            }
        }
        mine.sort(Comparator.comparing((Store.Message m) -> m.read).thenComparing(m -> -m.updateTime));
        List<JsonObject> list = new ArrayList<>();
        int unread = 0;
        for (Store.Message message : mine) {
            unread += message.read ? 0 : 1;
            JsonObject json = new JsonObject();
            json.addProperty("type", message.type);
            json.addProperty("notification", message.notification);
            json.addProperty("read", message.read);
            json.addProperty("updateTime", message.updateTime);
            json.add("body", body(call.userId, message));
            list.add(json);
        }
        Map<String, Object> set = new HashMap<>(Store.page(list, call));
        set.put("unreadCount", unread);
        return set;
    }

    private JsonObject body(String viewerId, Store.Message message) {
        JsonObject body = new JsonObject();
        body.addProperty("id", message.refId);
        if (message.type == 3) {
            Store.Application application = store.applications.get(message.refId);
            body.addProperty("status", application.status);
            body.add("sender", store.friend(viewerId, store.user(application.fromId)));
            body.add("receiver", store.friend(viewerId, store.user(application.toId)));
            body.addProperty("source", application.source == 0 ? "" : "来源：" + application.source);
            return body;
        }
        JuRoutes.Request request = (message.type == 1 ? juRoutes.invites : juRoutes.applies).get(message.refId);
        JsonObject detail = juRoutes.detail(viewerId, request);
        for (String key : new String[]{"status", "abateReason", "sender", "receiver", "dealUser"}) {
            body.add(key, detail.get(key));
        }
        body.addProperty("canRevert", request.status == JuRoutes.PENDING);
        JuRoutes.Ju ju = juRoutes.ju(request.juId);
        JsonObject parent = ju.category.getAsJsonObject("parent");
        JsonObject simple = new JsonObject();
        simple.addProperty("id", ju.id);
        simple.addProperty("beginTime", ju.beginTime == null ? 0 : ju.beginTime);
        simple.addProperty("ctName", ju.category.get("name").getAsString());
        simple.addProperty("ctIcon", ju.category.get("icon").getAsString());
        simple.addProperty("ctNameColor", parent.get("nameColor").getAsString());
        simple.addProperty("ctNameBgColor", parent.get("nameBgColor").getAsString());
        body.add("ju", simple);
        return body;
    }

    /**
     * Range 1: jus my friends published or shared; range 4: jus in the given regions. Never a ju I may not
     * see, one I marked not interesting, or a dismissed or frozen one.
     */
    private Object timeline(BackendServer.Call call) {
        int range = call.integer("rangeType", 1);
        List<String> regions = new ArrayList<>();
        if (call.body.has("regionList")) {
            for (JsonElement code : call.body.getAsJsonArray("regionList")) {
                regions.add(code.getAsString());
            }
        }
        Set<String> hidden = notInterested.getOrDefault(call.userId, Collections.emptySet());
        List<JsonObject> items = new ArrayList<>();
        for (JuRoutes.Ju ju : juRoutes.jus.values()) {
            if (ju.status == 5 || ju.status == 6 || hidden.contains(ju.id) || !juRoutes.visible(call.userId, ju)) {
                continue;
            }
            if (range == 1) {
                if (store.isFriend(call.userId, ju.ownerId)) {
                    items.add(item(call.userId, ju, ju.ownerId, 1, ju.createTime, null));
                }
                for (JuRoutes.Share share : juRoutes.shares.values()) {
                    if (ju.id.equals(share.juId) && store.isFriend(call.userId, share.sharerId)) {
                        items.add(item(call.userId, ju, share.sharerId, 2, share.time, share.id));
                    }
                }
            } else if (ju.address.has("fullRegion")) {
                for (String code : regions) {
                    if (ju.address.getAsJsonObject("fullRegion").toString().contains("\"" + code + "\"")) {
                        items.add(item(call.userId, ju, ju.ownerId, 1, ju.createTime, null));
                        break;
                    }
                }
            }
        }
        items.sort(Comparator.comparing((JsonObject item) -> -item.get("time").getAsLong()));
        return Store.page(items, call);
    }

    private JsonObject item(String viewerId, JuRoutes.Ju ju, String publisherId, int publishType, long time, String shareId) {
        JsonObject item = new JsonObject();
        item.add("base", juRoutes.base(viewerId, ju));
        item.add("publisher", store.friend(viewerId, store.user(publisherId)));
        item.addProperty("publishType", publishType);
        item.addProperty("time", time);
        item.addProperty("shareId", shareId);
        return item;
    }
}
