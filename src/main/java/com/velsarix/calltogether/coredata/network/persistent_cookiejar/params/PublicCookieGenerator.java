/*
 * Builds the "pub" cookie that carries client and session details. create() calls createParams(),
 * which fills a Params from build, device, network and session sources and serializes it to JSON.
 * create() then URL-encodes that JSON as the cookie value for the current environment's host.
 */
package com.velsarix.calltogether.coredata.network.persistent_cookiejar.params;

import android.os.Build;

import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.EnvironmentManager;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.utils.TextFormatter.AddressFormatter;
import com.velsarix.calltogether.common_library.utils.TextFormatter.ScreenUtils;
import com.velsarix.calltogether.common_library.utils.http.NetworkStatus;
import com.velsarix.calltogether.coredata.json.GsonUtil;
import com.velsarix.calltogether.coredata.prefs.impl.CookiePrefs;

import java.net.URLEncoder;

import okhttp3.Cookie;

public final class PublicCookieGenerator {

    private static final String COOKIE_KEY = "pub";

    private PublicCookieGenerator() {

    }

    public static PublicCookieGenerator getInstance() {
        return PublicCookieGeneratorHolder.sINSTANCE;
    }

    /**
     * The JVM initializes this holder class once, on the first getInstance() call, so a single
     * instance exists without explicit locking.
     */
    private static final class PublicCookieGeneratorHolder {
        private static final PublicCookieGenerator sINSTANCE = new PublicCookieGenerator();
    }

    /**
     * Builds a fresh cookie on each call, so ts and the network type reflect that moment. domain()
     * matches the host and its subdomains, path "/" covers every path, and secure() restricts
     * matching to https URLs. OkHttp throws if the host lookup returns null.
     */
    public Cookie create() {
        return new Cookie.Builder()
                .name(COOKIE_KEY)
                .value(URLEncoder.encode(createParams()))
                .domain(EnvironmentManager.getInstance().getHostWithoutScheme())
                .path("/")
                .secure()
                .httpOnly()
                .build();

    }

    /**
     * Only pid, p, os, s, root, lan and area are constants; channel, version, model, uuid,
     * network, time, uid and token are read at call time.
     */
    private String createParams() {
        // 创建参数对象
        Params params = new Params.Builder()
                .setPid("1")
                .setP("android")
                .setC(AddressFormatter.getChannel())
                .setV(URLEncoder.encode(AddressFormatter.getVersionName(BaseApp.getAppContext())))
                .setVid(AddressFormatter.getVersionCode(BaseApp.getAppContext()))
                .setM(Build.MODEL)
                .setOs("android")
                .setOsv(Build.VERSION.RELEASE)
                .setUuid(ScreenUtils.getUuid(BaseApp.getAppContext()))
                .setRoot(false)
                .setNet(NetworkStatus.getNetworkType())
                .setLan("zh")
                .setArea("CN")
                .setTs(System.currentTimeMillis())
                .setS("android")
                .setUid(UserSession.getCurrentUserId())
                .setToken(CookiePrefs.getCookie("token"))
                .build();
        return GsonUtil.getInstance().toJson(params);
    }
}
