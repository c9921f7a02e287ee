/*
 * Part of the backend replacement (see BackendServer): jus (create, read, update, membership, enrolment,
 * admins, memos, votes), invitations, applications and shares.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JuRoutes {
    static final int OWNER = 1, ADMIN = 2, MEMBER = 3;
    static final int PENDING = 1, AGREED = 2, REJECTED = 3;

    public static class Member {
        public int role = MEMBER;
        public boolean enrolled, kicked, top, mute, disturb;
        public long joinTime = System.currentTimeMillis(), topTime;
    }

    public static class Ju {
        public String id, ownerId, title, notice;
        public long tid;
        public int type = 1, credit, status = 2;
        public JsonObject category, address;
        public Long beginTime, enrollEndTime;
        public long createTime = System.currentTimeMillis();
        public Integer minLeaguerNum, maxLeaguerNum;
        public boolean openInvite, needApply;
        public List<String> album = new ArrayList<>();
        public List<String> allowableUsers = new ArrayList<>(), forbiddenUsers = new ArrayList<>();
        public List<String> allowableTags = new ArrayList<>(), forbiddenTags = new ArrayList<>();
        public final Map<String, Member> members = new LinkedHashMap<>();
        public final List<Map<String, Object>> memos = new ArrayList<>();
        public final List<Map<String, Object>> votes = new ArrayList<>();

        int enrollNum() {
            int count = 0;
            for (Member member : members.values()) {
                count += member.enrolled && !member.kicked ? 1 : 0;
            }
            return count;
        }
    }

    /** An invitation (receiver set for in-app invites) or an application (sender = applicant). */
    public static class Request {
        public String id, juId, senderId, receiverId, shareId, dealUserId, abateReason;
        public int channel, status = PENDING;
    }

    public static class Share {
        public String id, juId, sharerId;
        public int type, channel;
        public long time = System.currentTimeMillis();
    }

    private final Store store;
    public final Map<String, Ju> jus = new LinkedHashMap<>();
    final Map<String, Request> invites = new LinkedHashMap<>();
    final Map<String, Request> applies = new LinkedHashMap<>();
    final Map<String, Share> shares = new LinkedHashMap<>();

    JuRoutes(BackendServer server) {
        store = server.store;
        server.route("ju/create", this::create);
        server.route("ju/myActives", call -> {
            List<JsonObject> mine = new ArrayList<>();
            for (Ju ju : jus.values()) {
                if (ju.members.containsKey(call.userId)) {
                    mine.add(dto(call.userId, ju));
                }
            }
            return Store.list(mine);
        });
        server.route("ju/myJuDetail", call -> dto(call.userId, ju(call.str("id"))));
        server.route("ju/getByTid", call -> {
            for (Ju ju : jus.values()) {
                if (String.valueOf(ju.tid).equals(call.str("tid"))) {
                    return dto(call.userId, ju);
                }
            }
            throw new BackendServer.Fail(-3, "局不存在");
        });
        server.route("ju/juDetailForView", call -> base(call.userId, ju(call.str("id"))));
        server.route("ju/update", this::update);
        server.route("ju/join", call -> {
            join(call, ju(call.str("id")));
            return null;
        });
        server.route("ju/enroll", call -> {
            enroll(call.userId, ju(call.str("id")));
            return null;
        });
        server.route("ju/joinAndEnroll", call -> {
            Ju ju = ju(call.str("id"));
            join(call, ju);
            enroll(call.userId, ju);
            return null;
        });
        server.route("ju/cancelEnroll", call -> {
            Ju ju = ju(call.str("id"));
            member(ju, call.userId).enrolled = false;
            if (ju.status == 3 && ju.minLeaguerNum != null && ju.enrollNum() < ju.minLeaguerNum) {
                ju.status = 2;
            }
            return null;
        });
        server.route("ju/quit", call -> {
            Ju ju = ju(call.str("id"));
            if (member(ju, call.userId).role == OWNER) {
                throw new BackendServer.Fail(-3, "局主不能退出，请先转让局主");
            }
            ju.members.remove(call.userId);
            return null;
        });
        server.route("ju/dismiss", call -> {
            Ju ju = ju(call.str("id"));
            requireRole(ju, call.userId, OWNER);
            ju.status = 5;
            return null;
        });
        server.route("ju/setAdmin", call -> {
            Ju ju = ju(call.str("juId"));
            requireRole(ju, call.userId, OWNER);
            List<String> admins = strings(call.body.getAsJsonArray("userIds"));
            ju.members.forEach((id, member) -> {
                if (member.role != OWNER) {
                    member.role = admins.contains(id) ? ADMIN : MEMBER;
                }
            });
            return null;
        });
        server.route("ju/eliminate", call -> {
            Ju ju = ju(call.str("juId"));
            int myRole = requireRole(ju, call.userId, ADMIN);
            for (String id : strings(call.body.getAsJsonArray("userIds"))) {
                Member member = member(ju, id);
                if (member.role == OWNER || member.role == ADMIN && myRole != OWNER) {
                    throw new BackendServer.Fail(-3, "无权移出该成员");
                }
                member.kicked = true;
                member.enrolled = false;
            }
            return null;
        });
        server.route("ju/changOwner", call -> {
            Ju ju = ju(call.str("juId"));
            requireRole(ju, call.userId, OWNER);
            // as the app's confirmation tells: the old owner becomes an admin, the ju becomes private
            member(ju, call.str("userId")).role = OWNER;
            member(ju, call.userId).role = ADMIN;
            ju.ownerId = call.str("userId");
            ju.type = 3;
            return null;
        });
        server.route("ju/memos", call -> Store.list(ju(call.str("id")).memos));
        server.route("ju/addMemo", call -> {
            Ju ju = ju(call.str("juId"));
            member(ju, call.userId);
            Map<String, Object> memo = new HashMap<>();
            memo.put("id", store.newId());
            memo.put("content", call.str("content"));
            memo.put("createTime", System.currentTimeMillis());
            memo.put("messageId", call.str("messageId"));
            memo.put("user", store.friend(call.userId, store.user(call.userId)));
            memo.put("mUser", store.friend(call.userId, store.user(call.str("mUser"))));
            ju.memos.add(memo);
            return memo;
        });
        // the vote page (vote/select_vote_type/index.html) creates a vote of the ju and hands it to the app
        // as the data of its createVoteSuccess call (VoteData.Data: id, title, url, options [{name}])
        server.route("vote/create", call -> {
            Ju ju = ju(call.str("juId"));
            member(ju, call.userId);
            Map<String, Object> vote = new LinkedHashMap<>();
            vote.put("id", store.newId());
            vote.put("title", call.str("title"));
            vote.put("url", "vote/vote_detail/index.html?id=" + vote.get("id"));
            vote.put("options", call.body.getAsJsonArray("options"));
            ju.votes.add(vote);
            return vote;
        });
        server.route("me/complaint/joinHistory", call -> {
            List<JsonObject> joined = new ArrayList<>();
            for (Ju ju : jus.values()) {
                if (ju.members.containsKey(call.userId)) {
                    joined.add(base(call.userId, ju));
                }
            }
            return Store.page(joined, call);
        });

        server.route("ju/invite/add", call -> {
            Ju ju = ju(call.str("juId"));
            Member me = member(ju, call.userId);
            if (me.role == MEMBER && !ju.openInvite) {
                throw new BackendServer.Fail(-3, "只有局主和管理员可以邀请");
            }
            JsonArray userIds = call.body.getAsJsonArray("userIds");
            for (String userId : userIds == null ? new ArrayList<String>() : strings(userIds)) {
                if (store.user(userId).privacy.get("partyOpt").getAsInt() == 3
                        || store.user(userId).privacy.get("partyOpt").getAsInt() == 2 && !store.isFriend(userId, call.userId)) {
                    throw new BackendServer.Fail(-3, store.user(userId).nickname + "不接受邀请");
                }
                Request invite = new Request();
                invite.id = store.newId();
                invite.juId = ju.id;
                invite.senderId = call.userId;
                invite.receiverId = userId;
                invite.channel = call.integer("channel", 1);
                invites.put(invite.id, invite);
                store.addMessage(userId, 1, false, invite.id);
            }
            return shareInfo(share(call.userId, 1, ju.id, call.integer("channel", 1)), ju);
        });
        server.route("ju/invite/myInviteList", call -> {
            Ju ju = ju(call.str("id"));
            List<JsonObject> invitees = new ArrayList<>();
            for (Request invite : invites.values()) {
                if (invite.juId.equals(ju.id) && invite.status == PENDING && !ju.members.containsKey(invite.receiverId)) {
                    JsonObject leaguer = store.friend(call.userId, store.user(invite.receiverId));
                    leaguer.addProperty("friend", store.isFriend(call.userId, invite.receiverId));
                    leaguer.addProperty("role", 0);
                    leaguer.addProperty("enrolled", false);
                    invitees.add(leaguer);
                }
            }
            return Store.list(invitees);
        });
        server.route("ju/invite/detail", call -> detail(call.userId, request(invites, call.str("id"))));
        server.route("ju/invite/agree", call -> {
            Request invite = request(invites, call.str("id"));
            Ju ju = ju(invite.juId);
            addMember(ju, call.userId);
            enroll(call.userId, ju);
            invite.status = AGREED;
            return null;
        });
        server.route("ju/invite/reject", call -> {
            Request invite = request(invites, call.str("id"));
            invite.status = REJECTED;
            store.addMessage(invite.senderId, 1, true, invite.id);
            return null;
        });
        server.route("ju/apply/add", call -> {
            Ju ju = ju(call.str("juId"));
            for (Request apply : applies.values()) {
                if (apply.juId.equals(ju.id) && apply.senderId.equals(call.userId) && apply.status == PENDING) {
                    throw new BackendServer.Fail(-1000, "你已申请过该局，请等待处理");
                }
            }
            Request apply = new Request();
            apply.id = store.newId();
            apply.juId = ju.id;
            apply.senderId = call.userId;
            apply.shareId = call.str("shareId");
            applies.put(apply.id, apply);
            ju.members.forEach((id, member) -> {
                if (member.role == OWNER || member.role == ADMIN) {
                    store.addMessage(id, 2, false, apply.id);
                }
            });
            return null;
        });
        server.route("ju/apply/detail", call -> detail(call.userId, request(applies, call.str("id"))));
        server.route("ju/apply/agree", call -> {
            Request apply = decide(call, AGREED);
            Ju ju = ju(apply.juId);
            addMember(ju, apply.senderId);
            enroll(apply.senderId, ju);
            return null;
        });
        server.route("ju/apply/reject", call -> {
            Request apply = decide(call, REJECTED);
            store.addMessage(apply.senderId, 2, true, apply.id);
            return null;
        });
        server.route("ju/apply/myApplyList", call -> {
            List<JsonObject> mine = new ArrayList<>();
            for (Request apply : applies.values()) {
                if (apply.senderId.equals(call.userId)) {
                    mine.add(detail(call.userId, apply));
                }
            }
            return Store.page(mine, call);
        });
        server.route("share/add", call -> {
            String juId = call.str("juId");
            return shareInfo(share(call.userId, call.integer("type", 1), juId, call.integer("channel", 0)),
                    juId == null ? null : ju(juId));
        });
        server.route("share/detail", call -> {
            Share share = shares.get(call.str("id"));
            if (share == null || share.juId == null) {
                throw new BackendServer.Fail(-3, "分享不存在");
            }
            Ju ju = ju(share.juId);
            Store.User sharer = store.user(share.sharerId);
            JsonObject sender = store.friend(call.userId, sharer);
            sender.addProperty("nickName", sharer.nickname);
            Map<String, Object> detail = new HashMap<>();
            detail.put("status", ju.status);
            detail.put("type", share.type);
            detail.put("channel", share.channel);
            detail.put("sender", sender);
            detail.put("applyStatus", ju.status == 5 || ju.status == 6 ? 0 : 1);
            detail.put("abateReason", ju.status == 5 ? "该局已解散" : ju.status == 6 ? "该局已被冻结" : null);
            detail.put("body", base(call.userId, ju));
            return detail;
        });
    }

    Ju ju(String id) {
        Ju ju = id == null ? null : jus.get(id);
        if (ju == null) {
            throw new BackendServer.Fail(-3, "局不存在");
        }
        return ju;
    }

    private Member member(Ju ju, String userId) {
        Member member = ju.members.get(userId);
        if (member == null) {
            throw new BackendServer.Fail(-3, "不是该局成员");
        }
        return member;
    }

    private int requireRole(Ju ju, String userId, int atLeast) {
        int role = member(ju, userId).role;
        if (role > atLeast) {
            throw new BackendServer.Fail(-3, "没有权限");
        }
        return role;
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                list.add(e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString());
            }
        }
        return list;
    }

    private Object create(BackendServer.Call call) {
        JsonObject body = call.body;
        Ju ju = new Ju();
        ju.id = store.newId();
        ju.tid = Long.parseLong(store.newId());
        ju.ownerId = call.userId;
        apply(ju, body);
        ju.category = category(body.getAsJsonObject("category"));
        jus.put(ju.id, ju);
        Member owner = addMember(ju, call.userId);
        owner.role = OWNER;
        owner.enrolled = true;
        return base(call.userId, ju);
    }

    /** A leaf of the seed; a custom name without an id becomes a new leaf of the last ("custom") parent. */
    private JsonObject category(JsonObject wanted) {
        JsonElement id = wanted == null ? null : wanted.get("id");
        if (id != null && !id.isJsonNull() && !id.getAsString().isEmpty() && store.leaf(id.getAsString()) != null) {
            return store.leaf(id.getAsString());
        }
        JsonArray parents = store.seed.getAsJsonArray("categories");
        JsonArray custom = parents.get(parents.size() - 1).getAsJsonObject().getAsJsonArray("categories");
        String name = wanted == null || !wanted.has("name") ? "其他" : wanted.get("name").getAsString();
        for (JsonElement leaf : custom) {
            if (leaf.getAsJsonObject().get("name").getAsString().equals(name)) {
                return store.leaf(leaf.getAsJsonObject().get("id").getAsString());
            }
        }
        JsonObject leaf = new JsonObject();
        leaf.addProperty("id", store.newId());
        leaf.addProperty("name", name);
        leaf.addProperty("icon", "");
        leaf.addProperty("bgImage", "");
        synchronized (custom) {
            custom.add(leaf);
        }
        return store.leaf(leaf.get("id").getAsString());
    }

    /** Copies the ju fields present in a publish or update body. */
    private void apply(Ju ju, JsonObject body) {
        if (body.has("title")) ju.title = body.get("title").getAsString();
        if (body.has("notice")) ju.notice = body.get("notice").getAsString();
        if (body.has("type")) ju.type = body.get("type").getAsInt();
        if (body.has("credit")) ju.credit = body.get("credit").getAsInt();
        if (body.has("beginTime")) ju.beginTime = body.get("beginTime").getAsLong();
        if (body.has("enrollEndTime")) ju.enrollEndTime = body.get("enrollEndTime").getAsLong();
        if (body.has("minLeaguerNum")) ju.minLeaguerNum = body.get("minLeaguerNum").getAsInt();
        if (body.has("maxLeaguerNum")) ju.maxLeaguerNum = body.get("maxLeaguerNum").getAsInt();
        if (body.has("openInvite")) ju.openInvite = body.get("openInvite").getAsBoolean();
        if (body.has("needApply")) ju.needApply = body.get("needApply").getAsBoolean();
        if (body.has("address")) ju.address = body.getAsJsonObject("address");
        if (body.has("album")) ju.album = strings(body.getAsJsonArray("album"));
        if (body.has("allowableUsers")) ju.allowableUsers = strings(body.getAsJsonArray("allowableUsers"));
        if (body.has("forbiddenUsers")) ju.forbiddenUsers = strings(body.getAsJsonArray("forbiddenUsers"));
        if (body.has("allowableTags")) ju.allowableTags = strings(body.getAsJsonArray("allowableTags"));
        if (body.has("forbiddenTags")) ju.forbiddenTags = strings(body.getAsJsonArray("forbiddenTags"));
        if (ju.address == null) {
            ju.address = new JsonObject();
        }
        if (ju.address.has("rCode") && !ju.address.has("fullRegion")) {
            ju.address.add("fullRegion", store.fullRegion(ju.address.get("rCode").getAsString()));
        }
    }

    /** Partial update: only the fields sent change; top and disturb are the caller's own flags. */
    private Object update(BackendServer.Call call) {
        Ju ju = ju(call.str("id"));
        Member me = member(ju, call.userId);
        JsonObject body = call.body.deepCopy();
        if (body.has("top")) {
            me.top = body.get("top").getAsBoolean();
            me.topTime = me.top ? System.currentTimeMillis() : 0;
            body.remove("top");
        }
        if (body.has("disturb")) {
            me.disturb = body.get("disturb").getAsBoolean();
            body.remove("disturb");
        }
        body.remove("id");
        if (body.size() > 0) {
            requireRole(ju, call.userId, ADMIN);
            apply(ju, body);
            if (body.has("category")) {
                ju.category = category(body.getAsJsonObject("category"));
            }
        }
        return null;
    }

    private Member addMember(Ju ju, String userId) {
        Member member = ju.members.get(userId);
        if (member == null || member.kicked) {
            member = new Member();
            ju.members.put(userId, member);
        }
        return member;
    }

    /** Joining: members-to-be of a ju that needs an application, and who hold no invitation, must apply. */
    private void join(BackendServer.Call call, Ju ju) {
        int relation = relation(call.userId, ju);
        if (relation == 4) {
            throw new BackendServer.Fail(-3, "你无权查看该局");
        }
        if (relation == 6) {
            throw new BackendServer.Fail(-1231, "该局已变更为需要申请加入，是否继续申请？");
        }
        if (ju.status == 5 || ju.status == 6) {
            throw new BackendServer.Fail(-3, "该局已结束");
        }
        addMember(ju, call.userId);
        for (Request invite : invites.values()) {
            if (invite.juId.equals(ju.id) && call.userId.equals(invite.receiverId) && invite.status == PENDING) {
                invite.status = AGREED;
            }
        }
    }

    /** Enrolling: within the deadline and the places; enough enrolled members form the ju (2 → 3). */
    private void enroll(String userId, Ju ju) {
        Member member = member(ju, userId);
        if (member.enrolled) {
            return;
        }
        if (ju.enrollEndTime != null && ju.enrollEndTime < System.currentTimeMillis()) {
            throw new BackendServer.Fail(-3, "报名已截止");
        }
        if (ju.maxLeaguerNum != null && ju.maxLeaguerNum > 0 && ju.enrollNum() >= ju.maxLeaguerNum) {
            throw new BackendServer.Fail(-3, "人数已满");
        }
        member.enrolled = true;
        if (ju.status == 2 && ju.minLeaguerNum != null && ju.enrollNum() >= ju.minLeaguerNum) {
            ju.status = 3;
        }
    }

    private Request request(Map<String, Request> requests, String id) {
        Request request = id == null ? null : requests.get(id);
        if (request == null) {
            throw new BackendServer.Fail(-3, "记录不存在");
        }
        return request;
    }

    /** An owner or admin decides a pending application; another admin's decision stands. */
    private Request decide(BackendServer.Call call, int status) {
        Request apply = request(applies, call.str("id"));
        requireRole(ju(apply.juId), call.userId, ADMIN);
        if (apply.status != PENDING) {
            throw new BackendServer.Fail(-3, apply.status == AGREED ? "其他管理员已同意" : "其他管理员已拒绝");
        }
        apply.status = status;
        apply.dealUserId = call.userId;
        return apply;
    }

    private Share share(String sharerId, int type, String juId, int channel) {
        Share share = new Share();
        share.id = store.newId();
        share.sharerId = sharerId;
        share.type = type;
        share.juId = juId;
        share.channel = channel;
        shares.put(share.id, share);
        return share;
    }

    private Map<String, Object> shareInfo(Share share, Ju ju) {
        Map<String, Object> info = new HashMap<>();
        info.put("id", share.id);
        info.put("title", ju == null ? "一起来约局吧" : ju.title);
        info.put("content", ju == null ? "邀请你加入约局" : ju.category.get("name").getAsString());
        info.put("icon", "");
        info.put("link", ju == null ? "cardDetail" : "cardDetail?juId=" + ju.id + "&shareId=" + share.id);
        return info;
    }

    /** 1 owner or admin, 2 member, 3 applied, 4 may not see, 5 may join, 6 must apply. */
    int relation(String viewerId, Ju ju) {
        Member member = ju.members.get(viewerId);
        if (member != null && !member.kicked) {
            return member.role == MEMBER ? 2 : 1;
        }
        for (Request apply : applies.values()) {
            if (apply.juId.equals(ju.id) && apply.senderId.equals(viewerId) && apply.status == PENDING) {
                return 3;
            }
        }
        boolean invited = false;
        for (Request invite : invites.values()) {
            invited |= invite.juId.equals(ju.id) && viewerId.equals(invite.receiverId) && invite.status == PENDING;
        }
        if (member != null || !invited && !visible(viewerId, ju)) {
            return 4;
        }
        return ju.needApply && !invited ? 6 : 5;
    }

    /** Public jus are seen by all, friends' jus by the owner's friends, private ones by invitation only. */
    boolean visible(String viewerId, Ju ju) {
        if (ju.members.containsKey(viewerId)) {
            return true;
        }
        if (ju.type == 3 || ju.type == 2 && !store.isFriend(ju.ownerId, viewerId) || ju.forbiddenUsers.contains(viewerId)) {
            return false;
        }
        for (String tagId : ju.forbiddenTags) {
            Store.Tag tag = store.tags.get(tagId);
            if (tag != null && tag.friendIds.contains(viewerId)) {
                return false;
            }
        }
        if (ju.allowableUsers.isEmpty() && ju.allowableTags.isEmpty()) {
            return true;
        }
        boolean allowed = ju.allowableUsers.contains(viewerId);
        for (String tagId : ju.allowableTags) {
            Store.Tag tag = store.tags.get(tagId);
            allowed |= tag != null && tag.friendIds.contains(viewerId);
        }
        return allowed;
    }

    /** JuBase as the viewer sees it. */
    JsonObject base(String viewerId, Ju ju) {
        JsonObject json = new JsonObject();
        json.addProperty("id", ju.id);
        json.addProperty("tid", ju.tid);
        json.addProperty("title", ju.title);
        json.addProperty("notice", ju.notice == null ? "" : ju.notice);
        json.addProperty("status", ju.status);
        json.addProperty("type", ju.type);
        json.addProperty("credit", ju.credit);
        json.addProperty("beginTime", ju.beginTime == null ? 0 : ju.beginTime);
        json.addProperty("enrollEndTime", ju.enrollEndTime == null ? 0 : ju.enrollEndTime);
        json.addProperty("createTime", ju.createTime);
        json.add("address", ju.address);
        json.add("category", ju.category);
        json.addProperty("minLeaguerNum", ju.minLeaguerNum == null ? 0 : ju.minLeaguerNum);
        json.addProperty("maxLeaguerNum", ju.maxLeaguerNum == null ? 0 : ju.maxLeaguerNum);
        json.addProperty("enrollNum", ju.enrollNum());
        json.addProperty("success", ju.maxLeaguerNum != null && ju.maxLeaguerNum > 0 && ju.enrollNum() >= ju.maxLeaguerNum);
        json.addProperty("openInvite", ju.openInvite);
        json.addProperty("needApply", ju.needApply);
        json.addProperty("customCategory", false);
        json.addProperty("relationOfUJ", relation(viewerId, ju));
        json.addProperty("memoNum", ju.memos.size());
        json.add("album", BackendServer.GSON.toJsonTree(ju.album));
        JsonArray leaguers = new JsonArray();
        ju.members.forEach((id, member) -> {
            if (!member.kicked) {
                JsonObject leaguer = store.friend(viewerId, store.user(id));
                leaguer.addProperty("friend", store.isFriend(viewerId, id));
                leaguer.addProperty("enrolled", member.enrolled);
                leaguer.addProperty("joinTime", member.joinTime);
                leaguer.addProperty("role", member.role);
                leaguers.add(leaguer);
            }
        });
        json.add("juLeaguers", leaguers);
        json.add("allowableTags", BackendServer.GSON.toJsonTree(ju.allowableTags));
        json.add("forbiddenTags", BackendServer.GSON.toJsonTree(ju.forbiddenTags));
        json.add("allowableUsers", users(viewerId, ju.allowableUsers));
        json.add("forbiddenUsers", users(viewerId, ju.forbiddenUsers));
        json.addProperty("allowableCount", ju.allowableUsers.size() + ju.allowableTags.size());
        json.addProperty("forbiddenCount", ju.forbiddenUsers.size() + ju.forbiddenTags.size());
        return json;
    }

    private JsonArray users(String viewerId, List<String> ids) {
        JsonArray array = new JsonArray();
        for (String id : ids) {
            array.add(store.friend(viewerId, store.user(id)));
        }
        return array;
    }

    /** JuDTO: the ju and the viewer's own membership (status 1 not enrolled, 2 enrolled, 4 kicked). */
    JsonObject dto(String viewerId, Ju ju) {
        Member member = ju.members.getOrDefault(viewerId, new Member());
        JsonObject json = new JsonObject();
        json.add("base", base(viewerId, ju));
        json.addProperty("status", member.kicked ? 4 : member.enrolled ? 2 : 1);
        json.addProperty("role", member.role);
        json.addProperty("top", member.top);
        json.addProperty("topTime", member.topTime);
        json.addProperty("mute", member.mute);
        json.addProperty("disturb", member.disturb);
        return json;
    }

    /** InviteOrApplyDetail. */
    JsonObject detail(String viewerId, Request request) {
        JsonObject json = new JsonObject();
        json.addProperty("id", request.id);
        json.addProperty("status", request.status);
        json.addProperty("abateReason", request.abateReason);
        json.add("sender", store.friend(viewerId, store.user(request.senderId)));
        if (request.receiverId != null) {
            json.add("receiver", store.friend(viewerId, store.user(request.receiverId)));
        }
        if (request.dealUserId != null) {
            json.add("dealUser", store.friend(viewerId, store.user(request.dealUserId)));
        }
        Share share = request.shareId == null ? null : shares.get(request.shareId);
        if (share != null) {
            json.add("shareUser", store.friend(viewerId, store.user(share.sharerId)));
        }
        json.add("ju", base(viewerId, ju(request.juId)));
        return json;
    }
}
