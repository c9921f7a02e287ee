// Stands in for the WeChat and QQ sign-in SDKs (their OAuth authorisation): no app or server is
// asked. A sign-in request is answered on the main thread with an auth code, access token, open id
// and union id made from the request (platform and app id) and this installation, so the same
// installation always signs in as the same third-party account. signInOf is the platform's server,
// which tells an app's backend whose sign-in an auth code is.
package signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SignInClient {

    /** The platform's side: the sign-in behind each auth code it handed out. */
    private static final Map<String, Answer> issued = new ConcurrentHashMap<>();

    public interface Callback {
        void onSignedIn(Answer answer);

        void onCancel();

        void onError(Exception e);
    }

    /**
     * What the platform answers a sign-in with.
     */
    public static class Answer {
        public final String platform;
        public final String code;
        public final String accessToken;
        public final String openId;
        public final String unionId;

        Answer(String platform, String code, String accessToken, String openId, String unionId) {
            this.platform = platform;
            this.code = code;
            this.accessToken = accessToken;
            this.openId = openId;
            this.unionId = unionId;
        }
    }

    /**
     * Signs this installation in to the platform for the app id; the open id is per app, the union
     * id the same for every app of the platform.
     */
    public static void signIn(Context context, final String platform, String appId, final Callback callback) {
        String account = installationId(context);
        String code = digest("code|" + platform + "|" + appId + "|" + account);
        final Answer answer = new Answer(platform, code,
                digest("token|" + code),
                digest("openid|" + platform + "|" + appId + "|" + account),
                digest("unionid|" + platform + "|" + account));
        issued.put(code, answer);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSignedIn(answer);
            }
        });
    }

    /**
     * What the platform answers an app's server that exchanges an auth code (WeChat's oauth2
     * access_token call): the sign-in the code was given for, or null for a code it never gave.
     */
    public static Answer signInOf(String code) {
        return code == null ? null : issued.get(code);
    }

    private static String installationId(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences("sign_in", Context.MODE_PRIVATE);
        String id = prefs.getString("installation", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("installation", id).apply();
        }
        return id;
    }

    private static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                builder.append(String.format("%02x", hash[i]));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
