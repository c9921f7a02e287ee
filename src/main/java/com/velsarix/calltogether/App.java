/*
 * Configures the app's SDKs and services by overriding BaseApp's initialization hooks: logging,
 * the router, the IM client, sharing, crash reporting, analytics, the notification channel and
 * push. The router, share SDK and analytics are set up only when AndroidUtils.isMainProcess() is
 * true, while the IM client, logger and crash reporting have no process check. The IM
 * configuration carries a user provider that builds notification titles from the local friend
 * cache and the Ju store. setPushEnabled ties push registration to the active state of
 * ImSessionManager, so one switch controls both.
 */
package com.velsarix.calltogether;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.chenenyu.router.Configuration;
import com.chenenyu.router.Router;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.EnvironmentManager;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.mta.MtaAnalytics;
import com.velsarix.calltogether.common_library.utils.AppInitializer;
import com.velsarix.calltogether.common_library.utils.build.AndroidUtils;
import com.velsarix.calltogether.common_library.utils.Logger;
import com.velsarix.calltogether.coredata.cathe.FriendInfoCache;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.db.store.JuStore;
import com.velsarix.calltogether.im_library.core.IMManager;
import com.velsarix.calltogether.im_library.core.config.IMConfiguration;
import com.velsarix.calltogether.im_library.core.entity.record.IMRecordType;
import com.velsarix.calltogether.im_library.impl.netease.config.NeteaseConfiguration;
import com.velsarix.pushmodule.PushManager;
import com.velsarix.sharemodule.ShareManager;
import com.velsarix.uiview.JuVo.JuCardVOAdapter;

/**
 * 应用入口
 */
public final class App extends BaseApp {

    @Override
    protected void initButterKnife() {
        // 关闭ButterKnife日志
        ButterKnife.setDebug(false);
    }

    @Override
    protected void initCommonLibrary() {
        AppInitializer.init(this);
    }

    @Override
    protected void initLogger() {
        Logger.setLevel(0);
    }

    @Override
    protected void initRouter() {
        // Route tables for the app module and the five feature modules are registered only in the
        // main process; other processes skip router setup entirely.
        if (AndroidUtils.isMainProcess()) { // 只在主进程注册Router
            Router.initialize(
                    new Configuration.Builder()
                            .setDebuggable(false)
                            .registerModules("app",
                                    "ChatModule",
                                    "ExploreModule",
                                    "PublishModule",
                                    "FriendModule",
                                    "MineModule")
                            .build()
            );
        }
    }

    @Override
    protected void initImSdk() {
        // The app key and server address both come from EnvironmentManager, so the current
        // environment decides which IM server the client uses. Tapping an IM notification launches
        // NENotificationEntranceActivity, set below as the entrance.
        IMConfiguration configuration = new NeteaseConfiguration.Builder(this)
                .putValue("app_key", EnvironmentManager.getInstance().getAppKey())
                .putValue("server_url", EnvironmentManager.getInstance().getHostWithPort())
                .putValue("preload_attach", true)
                .putValue("record_type", IMRecordType.AAC)
                .putValue("record_max_duration", 60)
                .putValue("user_token", "")
                .putValue("user_account", "")
                .putValue("user_provider", new UserInfoProvider() {
                    @Override
                    public UserInfo getUserInfo(String account) {
                        // Returns null for every account, so this provider supplies no user info
                        // to the SDK.
                        return null;
                    }

                    @Override
                    public String getDisplayNameForMessageNotifier(String account,
                                                                   String sessionId,
                                                                   SessionTypeEnum sessionType) {
                        // The title starts as the raw account, and only a non-empty lookup result
                        // replaces it. For a P2P session "ab12", the friend cache is queried with
                        // "AB12" and its remark is used if non-empty. For a Team session, the
                        // title of the matching local Ju record is used. Any other session type,
                        // or a lookup that finds nothing, keeps the account.
                        String displayName = account;
                        if (sessionType == SessionTypeEnum.P2P) {
                            // The session id is upper-cased because the friend cache is queried
                            // with upper-case ids; NENotificationEntranceActivity upper-cases the
                            // friend id in the same way.
                            String remark = FriendInfoCache.getInstance().getDisplayName(sessionId.toUpperCase());
                            if (!TextUtils.isEmpty(remark)) {
                                displayName = remark;
                            }
                        } else if (sessionType == SessionTypeEnum.Team) {
                            JuPO juPO = JuStore.getInstance().createDBService().searchJuBySessionId(sessionId);
                            if (juPO != null) {
                                JuCardVOAdapter juCardVO = new JuCardVOAdapter(juPO);
                                displayName = juCardVO.getTitle();
                                Logger.log(getClass(), "push title = " + displayName);
                            }
                        }

                        return displayName;
                    }

                    @Override
                    public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String s) {

                        // Every notification gets the launcher icon whatever the session, and the
                        // bitmap is decoded again on each call.
                        return BitmapFactory.decodeResource(BaseApp.getInstance().getResources(),
                                R.mipmap.ic_launcher);
                    }
                })
                .setEntrance(NENotificationEntranceActivity.class)
                .build();
        IMManager.getInstance().init(configuration);
    }

    @Override
    protected void initShareSdk() {
        // The share SDK is configured only in the main process.
        if (AndroidUtils.isMainProcess()) {
            ShareManager.getInstance()
                    // 初始化share sdk
                    .setQqAppId("YOUR_QQ_APP_ID")
                    .setWxAppId("YOUR_WX_APP_ID")
                    .setWxMiniId("YOUR_WX_MINI_ID")
                    .setWeiboKey("YOUR_WEIBO_APP_KEY")
                    .setWeiboRedirectUrl("https://www.sina.com");
        }
    }

    @Override
    protected void initCrashReport() {
        /** 初始化异常警报sdk */
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setAppChannel(AndroidUtils.getChannel()); //设置渠道
        strategy.setAppPackageName("com.velsarix.calltogether");
        strategy.setAppVersion("1.1.0T");
        // Crash uploads are turned on only for the main process; other processes still initialize
        // the crash SDK, but with upload off.
        strategy.setUploadProcess(AndroidUtils.isMainProcess()); // 设置是否主进程上报
        // 更新用户ID
        CrashReport.setUserId(UserSession.getCurrentUserId());

        // The user ID above is read from UserSession at startup, so reports carry whichever user
        // is current at that moment.
        CrashReport.setIsDevelopmentDevice(getApplicationContext(), false);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
    }

    @Override
    protected void initMta() {
        if (AndroidUtils.isMainProcess()) {
            MtaAnalytics.getInstance().start();
        }
    }

    @Override
    protected void createNotificationChannel() {
        // Notification channels exist only from API 26 (O) onward, so older devices skip this
        // step. The channel id Constant.channelTip must match the id that posted notifications
        // use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(Constant.channelTip, "提醒消息", NotificationManager.IMPORTANCE_LOW);
            if (manager != null) {
                // A low-importance channel shows its notifications without sound.
                manager.createNotificationChannel(channel);
            }
        }
    }

    @Override
    public void setPushEnabled(boolean enabled) {
        // Turning push off unregisters asynchronously, and both callbacks only log the outcome.
        // Turning it on does not register here; registration happens in initPush and in
        // SplashActivity.
        if (!enabled) {
            // 关闭推送
            XGPushManager.unregisterPush(this, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    Logger.log(App.this.getClass(), "unregisterPush success");
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    Logger.log(App.this.getClass(), "unregisterPush fail");
                }
            });
        }

        // This runs for both values, so the IM session manager's active state always follows the
        // flag.
        ImSessionManager.getInstance().setActive(enabled);
    }

    @Override
    public void initPush() {
        PushManager.register(getBaseContext());
    }
}
