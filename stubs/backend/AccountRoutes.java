/*
 * Part of the backend replacement (see BackendServer): account, login, profile and settings calls, the
 * sensitive-word check, upload signing, the app config and the IM token.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import signin.SignInClient;

class AccountRoutes {
    private final Store store;

    AccountRoutes(BackendServer server) {
        store = server.store;
        server.openRoute("aux/registerVerifyCode", call -> {
            // There is no SMS: the code goes back in the reply, and the app shows it.
            Map<String, String> code = new HashMap<>();
            code.put("verifyCode", store.issueCode(call.str("ccode"), call.str("identifier")));
            return code;
        });
        server.openRoute("user/login", this::login);
        server.openRoute("user/thirdAuth", call -> {
            int type = call.integer("type", 0);
            String identity = type == LOGIN_WECHAT ? unionIdOf(call.str("code")) : call.str("openId");
            Store.User user = findThirdParty(type, identity);
            if (user == null) {
                // Remembered for this session: the account that logs in next on it gets this identity.
                String session = call.session != null ? call.session : store.newId();
                pendingThirdParty.put(session, new Object[]{type, identity});
                call.setCookie = "session=" + session + "; Path=/";
                return null;
            }
            call.setCookie = "token=" + store.login(user) + "; Path=/";
            return store.detail(user);
        });
        server.openRoute("common/config", call -> {
            Map<String, Object> config = new HashMap<>();
            config.put("hasLatestVersion", false);
            return config;
        });

        server.route("me/detail", call -> store.detail(store.user(call.userId)));
        server.route("me/updateInfo", call -> {
            Store.User user = store.user(call.userId);
            user.nickname = call.str("nickname");
            user.profileImg = call.str("profileImg");
            user.sex = call.integer("sex", -1);
            user.school = call.str("school");
            user.company = call.str("company");
            user.job = call.str("job");
            JsonElement address = call.body.get("address");
            if (address != null && address.isJsonObject() && address.getAsJsonObject().has("rCode")) {
                user.rCode = address.getAsJsonObject().get("rCode").getAsString();
            }
            return null;
        });
        server.route("me/bindPhone", call -> {
            Store.User user = checkedBind(call);
            user.phone = call.str("identifier");
            user.ccode = call.str("ccode");
            return null;
        });
        server.route("me/bindEmail", call -> {
            checkedBind(call).email = call.str("identifier");
            return null;
        });
        server.route("me/bindQQ", call -> {
            Store.User user = store.user(call.userId);
            user.qq = takeThirdParty(call, LOGIN_QQ);
            return null;
        });
        server.route("me/bindWechat", call -> {
            Store.User user = store.user(call.userId);
            user.wechat = takeThirdParty(call, LOGIN_WECHAT);
            return null;
        });
        server.route("me/option/get", call -> store.user(call.userId).privacy);
        server.route("me/option/update", call -> {
            store.user(call.userId).privacy = call.body;
            return null;
        });
        server.route("me/album/add", call -> {
            Store.User user = store.user(call.userId);
            List<Map<String, String>> added = new ArrayList<>();
            for (JsonElement img : call.body.getAsJsonArray("imgs")) {
                String id = store.newId();
                user.album.put(id, img.getAsString());
                Map<String, String> item = new HashMap<>();
                item.put("id", id);
                item.put("img", img.getAsString());
                added.add(item);
            }
            return Store.list(added);
        });
        server.route("me/album/delete", call -> {
            Store.User user = store.user(call.userId);
            for (JsonElement id : call.body.getAsJsonArray("ids")) {
                user.album.remove(id.getAsString());
            }
            return null;
        });
        server.route("me/like/add", call -> {
            if (store.leaf(call.str("id")) == null) {
                throw new BackendServer.Fail(-3, "分类不存在");
            }
            store.user(call.userId).likes.add(call.str("id"));
            return null;
        });
        server.route("me/like/delete", call -> {
            store.user(call.userId).likes.remove(call.str("id"));
            return null;
        });
        server.route("me/dishonestyRecord", call -> {
            // The seed's no-shows of the caller's phone (listed newest first), each dated its daysAgo before now.
            String phone = store.user(call.userId).phone;
            List<JsonObject> records = new ArrayList<>();
            for (JsonElement seed : store.seed.getAsJsonArray("creditRecords")) {
                JsonObject record = seed.getAsJsonObject().deepCopy();
                if (record.remove("phone").getAsString().equals(phone)) {
                    record.addProperty("date", System.currentTimeMillis() - record.remove("daysAgo").getAsLong() * 86400000L);
                    records.add(record);
                }
            }
            return Store.page(records, call);
        });
        server.route("me/complaint/add", call -> {
            call.body.addProperty("userId", call.userId);
            synchronized (store.complaints) {
                store.complaints.add(call.body);
            }
            return null;
        });
        server.route("me/neteaseToken", call -> {
            Store.User user = store.user(call.userId);
            Map<String, String> token = new HashMap<>();
            token.put("accid", user.id.toLowerCase());
            token.put("token", user.imToken);
            return token;
        });
        server.route("risk/sensitive/check", call -> {
            String text = call.str("text");
            for (JsonElement word : store.seed.getAsJsonArray("sensitiveWords")) {
                if (text != null && text.contains(word.getAsString())) {
                    throw new BackendServer.Fail(-3, "内容包含敏感词：" + word.getAsString());
                }
            }
            return null;
        });
        server.route("file/sign", call -> {
            List<Map<String, String>> tokens = new ArrayList<>();
            for (int i = call.integer("count", 1); i > 0; i--) {
                String key = "upload/" + store.newId() + ".jpg";
                Map<String, String> token = new HashMap<>();
                token.put("key", key);
                token.put("url", call.baseUrl + key);
                tokens.add(token);
            }
            return Store.list(tokens);
        });
    }

    static final int LOGIN_WECHAT = 1, LOGIN_QQ = 2, LOGIN_PHONE = 3;

    /** Per session, the third-party identity (type, id) that thirdAuth found no account for. */
    private final Map<String, Object[]> pendingThirdParty = new ConcurrentHashMap<>();

    /** WeChat's server tells whose sign-in the code is; accounts keep WeChat by that user's unionId. */
    private static String unionIdOf(String code) {
        SignInClient.Answer answer = SignInClient.signInOf(code);
        if (answer == null) {
            throw new BackendServer.Fail(-3, "微信授权失败");
        }
        return answer.unionId;
    }

    /** Phone login with the code handed out before; a new phone makes a new account (c=2). */
    private Object login(BackendServer.Call call) {
        String phone = call.str("identifier");
        if (!store.checkCode(call.str("ccode"), phone, call.str("credential"))) {
            throw new BackendServer.Fail(-3, "验证码错误");
        }
        Store.User user = store.userByPhone(phone);
        if (user != null && call.integer("type", LOGIN_PHONE) != LOGIN_PHONE) {
            // A third-party newcomer gives a phone that has its account: the phone moves only when asked.
            if (!call.bool("forceBind")) {
                throw new BackendServer.Fail(10, "该手机号已绑定其他账号，是否迁移到当前账号？");
            }
            user.phone = null;
            user = null;
        }
        if (user == null) {
            user = store.newUser();
            user.phone = phone;
            user.ccode = call.str("ccode");
            call.code = 2;
        }
        Object[] pending = call.session == null ? null : pendingThirdParty.remove(call.session);
        if (pending != null && findThirdParty((Integer) pending[0], (String) pending[1]) == null) {
            if ((Integer) pending[0] == LOGIN_QQ) {
                user.qq = (String) pending[1];
            } else {
                user.wechat = (String) pending[1];
            }
        }
        call.setCookie = "token=" + store.login(user) + "; Path=/";
        return store.detail(user);
    }

    private Store.User checkedBind(BackendServer.Call call) {
        if (!store.checkCode(call.str("ccode"), call.str("identifier"), call.str("verifyCode"))) {
            throw new BackendServer.Fail(-3, "验证码错误");
        }
        return store.user(call.userId);
    }

    private Store.User findThirdParty(int type, String openId) {
        for (Store.User user : store.users.values()) {
            if (openId != null && openId.equals(type == LOGIN_QQ ? user.qq : user.wechat)) {
                return user;
            }
        }
        return null;
    }

    /** An identity bound to another account moves only when the caller insists (force); else c=100. */
    private String takeThirdParty(BackendServer.Call call, int type) {
        String identifier = call.str("identifier");
        Store.User owner = findThirdParty(type, identifier);
        if (owner != null && !owner.id.equals(call.userId)) {
            if (!call.bool("force")) {
                throw new BackendServer.Fail(100, "该账号已绑定其他用户，是否继续绑定？");
            }
            if (type == LOGIN_QQ) {
                owner.qq = null;
            } else {
                owner.wechat = null;
            }
        }
        return identifier;
    }
}
