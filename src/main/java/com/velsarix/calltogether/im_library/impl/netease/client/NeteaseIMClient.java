/*
 * Starts the NetEase IM SDK from an IMConfiguration. It turns the configuration's values into
 * login info and SDK options, passes both to NIMClient.init, and then registers the mix-push
 * message handler, but only in the main process. init is the only entry point; it reads the values
 * stored under user_account, user_token, app_key, cache_path, preload_attach, user_provider and
 * server_url. createClient returns a new client on every call.
 */
package com.velsarix.calltogether.im_library.impl.netease.client;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.ServerAddresses;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.velsarix.calltogether.im_library.core.client.IMClient;
import com.velsarix.calltogether.im_library.core.config.IMConfiguration;
import com.velsarix.calltogether.im_library.impl.netease.push.NeteaseMixPushHandler;

/**
 * 网易云信实现
 */

public final class NeteaseIMClient implements IMClient {
    public static IMClient createClient() {
        return new NeteaseIMClient();
    }

    @Override
    public void init(IMConfiguration config) {
        Context context = config.getContext();
        // Login info and options are built first because init takes them together, and the push
        // handler is registered only after the SDK is initialised.
        NIMClient.init(context, buildLoginInfo(config), buildSdkOptions(config));
        registerMixPushHandler(context);
    }

    /**
     * 构建登录用的Info
     *
     * @return
     */
    private LoginInfo buildLoginInfo(IMConfiguration config) {
        String account = (String) config.getValue("user_account");
        String token = (String) config.getValue("user_token");

        // Both account and token must be non-empty; otherwise null is passed, so init receives no
        // login info.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token))
            return new LoginInfo(account, token);
        return null;
    }

    /**
     * 构建SDK选项
     *
     * @return
     */
    private SDKOptions buildSdkOptions(IMConfiguration config) {
        SDKOptions options = new SDKOptions();
        options.appKey = (String) config.getValue("app_key");
        options.sdkStorageRootPath = (String) config.getValue("cache_path");
        // preload_attach must be present, because the cast yields a Boolean that is unboxed into a
        // primitive field, and a null value would throw.
        options.preloadAttach = (Boolean) config.getValue("preload_attach");
        options.statusBarNotificationConfig = buildStatusBarConfig(config.getEntrance());
        options.userInfoProvider = (UserInfoProvider) config.getValue("user_provider");
        // IM 服务器与应用接口同址
        options.serverConfig = new ServerAddresses();
        // Only the lbs address is set on the custom server configuration; the other
        // ServerAddresses fields keep their defaults.
        options.serverConfig.lbs = (String) config.getValue("server_url");
        return options;
    }

    /**
     * 构建状态栏配置
     *
     * @return
     */
    private StatusBarNotificationConfig buildStatusBarConfig(Class<? extends Activity> notificationEntrance) {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = notificationEntrance; // 点击通知栏跳转到该Activity
        // The sound is a raw resource addressed through the package name, so it must match the
        // app's package.
        config.notificationSound = "android.resource://com.velsarix.calltogether/raw/msg";
        // 折叠通知
        config.notificationFolded = true;
        //指示灯
        config.ledARGB = Color.GREEN;
        // The LED blinks green, on for 1000 ms and off for 1500 ms.
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        //不显示角标
        config.showBadge = false;

        return config;
    }

    /**
     * 注册混推回调，仅在主进程中注册
     */
    private void registerMixPushHandler(Context context) {
        // The SDK can run in more than one process, so the handler is registered only in the main
        // one to avoid adding it again in the others.
        if (NIMUtil.isMainProcess(context)) {
            NIMPushClient.registerMixPushMessageHandler(new NeteaseMixPushHandler());
        }
    }
}
