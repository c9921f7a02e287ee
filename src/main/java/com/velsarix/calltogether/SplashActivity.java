/*
 * Launch screen that decides where a cold start goes. checkLaunchIntent first filters out repeat
 * launches; if it returns false, the activity finishes. Otherwise, after a 500 ms delay, the user
 * detail request is zipped with a second 500 ms timer, so navigation waits for whichever of the
 * two finishes last. When a user arrives, the doOnNext side effects run first: the session is
 * stored, region sync is started, the friend list is synced, push is registered and web cookies
 * are synced. Then an empty nickname, or any error, clears the login state and opens the welcome
 * page; a nickname opens the main page.
 */
package com.velsarix.calltogether;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.WindowManager;

import com.tencent.android.tpush.XGPushManager;
import com.velsarix.calltogether.common_library.EnvironmentManager;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.utils.StatusBarUtils;
import com.velsarix.calltogether.common_library.utils.http.CookieSyncUtils;
import com.velsarix.calltogether.common_library.utils.Logger;
import com.velsarix.calltogether.coredata.cathe.FriendUtils;
import com.velsarix.calltogether.coredata.im.ImFacade;
import com.velsarix.calltogether.coredata.network.api.UserService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.persistent_cookiejar.persistence.SpfCookiePersistorImpl;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.coredata.service.BGService;
import com.velsarix.calltogether.coredata.prefs.impl.CookiePrefs;
import com.velsarix.pushmodule.PushManager;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        StatusBarUtils.setLightStatusBar(getWindow(), true);

        setStatusBarVisible(false);
        setTitleBarVisible(false);

        setContentView(R.layout.page_splash);
        if (!checkLaunchIntent()) {
            finish();
        } else {
            // Nothing is loaded before this delay ends; the timer result is delivered on the main
            // thread before the request starts.
            startDelayedLoad();
        }
    }

    private void startDelayedLoad() {
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long delay) {
                        loadUserAndNavigate();
                    }
                });
    }

    /**
     * 处理跨进程事件，判断是否继续启动app
     * @return 是否继续启动
     */
    private boolean checkLaunchIntent() {
        // 推送处理
        boolean boot = true;
        // When opened from a push notification and this is not the task root, the app is already
        // running underneath, so notifications are cleared and this launch is dropped.
        boolean isOpenPush = XGPushManager.isNotificationOpened(this);
        Logger.log(getClass(), "isNotificationOpened = " + isOpenPush);

        if (isOpenPush) {
            if (!isTaskRoot()) {
                XGPushManager.cancelAllNotifaction(this);
                boot = false;
            }
        } else {
            // A launch brought to the front with no extras is a repeated launch of an app that is
            // already running, so it is dropped; a launch with extras still boots.
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                if (getIntent().getExtras() == null) {
                    boot = false; // 非推送通知，重复启动app过滤
                }
            }
        }
        return boot;
    }

    @SuppressWarnings("unchecked")
    private void loadUserAndNavigate() {
        // The detail request runs on the io scheduler, and the transformer turns the API result
        // into a User. The doOnNext block runs on the emitting thread before zip pairs the result.
        Observable<User> getUser = RetrofitStore.getInstance()
                .getApiService()
                .provideApi(UserService.class)
                .detail()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.<User>resultTransformer())
                .doOnNext(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        // The user is stored before the services below start, so they can read the
                        // current user.
                        UserSession.getInstance().setUser(user);

                        // 开启后台任务服务
                        BGService.startRegionSync(getApplicationContext());

                        FriendUtils.syncFriendList(getApplicationContext(), null);
                        // 注册推送
                        PushManager.register(getApplicationContext());

                        // 初始化web的cookie
                        CookieSyncUtils.sync(EnvironmentManager.getInstance().getCookieDomains(),
                                SpfCookiePersistorImpl.create().loadAll());
                    }
                });
        // Combined with the first delay, this timer keeps the splash on screen for at least about
        // one second before navigating.
        Observable<Long> awake = Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(rx.schedulers.Schedulers.computation());
        // zip emits once both sources have emitted. The Long in the pair is not used later.
        Observable.zip(getUser, awake, new Func2<User, Long, Pair<User, Long>>() {
            @Override
            public Pair<User, Long> call(User user, Long aLong) {
                return new Pair<>(user, aLong);
            }
        })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Pair<User, Long>>() {
                    @Override
                    protected void onSuccess(Pair<User, Long> userLongPair) {
                        // An empty nickname counts as not logged in, so the login state is cleared
                        // and the welcome page is opened instead of the main page.
                        if (TextUtils.isEmpty(userLongPair.first.getNickname())) { // 未登录表示
                            goToMainPage();
                        } else {
                            RouteProxy.openMainPage(SplashActivity.this);
                        }
                        finish();
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        // Any failure of the request or the zip leads to the same
                        // clear-and-welcome path as a missing nickname.
                        goToMainPage();
                    }

                });
    }

    /**
     * Despite its name, this logs out of IM, clears stored cookies and opens the welcome page, not
     * the main page.
     */
    private void goToMainPage() {
        // 清理登录信息
        ImFacade.getInstance().logout(); // 关闭IMSrv
        CookiePrefs.getInstance().clearAll(); // 清空cookie

        RouteProxy.openWelcome(activity);
        // Passing 0 for both animations turns off the transition into the welcome page.
        overridePendingTransition(0, 0);
        finish();
    }

}
