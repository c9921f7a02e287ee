package com.velsarix.calltogether;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.chenenyu.router.annotation.Route;
import com.tencent.bugly.crashreport.CrashReport;
import com.velsarix.calltogether.chat_module.chat.ChatFragment;
import com.velsarix.calltogether.chat_module.chat.ChatFragmentDoubleClickViewModel;
import com.velsarix.calltogether.chat_module.chat.ChatMsgCountViewModel;
import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.mta.MtaAnalytics;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.utils.ImageCropper;
import com.velsarix.calltogether.common_library.utils.PermissionManager;
import com.velsarix.calltogether.common_library.utils.build.AppSystemUtils;
import com.velsarix.calltogether.common_library.utils.Logger;
import com.velsarix.calltogether.coredata.im.ImFacade;
import com.velsarix.calltogether.coredata.im.msg.MsgContentProcessor;
import com.velsarix.calltogether.coredata.im.msg.UnreadCounter;
import com.velsarix.calltogether.im_library.core.entity.auth.IMLoginInfo;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.coredata.service.contact.ContactChangeObserver;
import com.velsarix.explore.ExplorerFragment;
import com.velsarix.pushmodule.PushNotifier;
import com.velsarix.pushmodule.notification.TNViewModel;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@Route("MainActivity")
public class MainActivity extends BaseActivity implements TabHostView.OnTabClickListener {

    private TabHostView tabHost;
    private ContactChangeObserver contactObserver;
    private Subscription receiveSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_main);

        setLeftVisible(false);
        setSwipeBackEnable(false);
        BaseApp.getInstance().isForeground = true;
        UserSession.getInstance().isPrivacyAccepted = true;
        // 设置bugly userid
        CrashReport.setUserId(UserSession.getCurrentUserId().substring(UserSession.getCurrentUserId().length() - 8));
        setTitleBarVisible(false);
        initViews();
        initForActivity(this);
        bindActivity(this);
        // 监听通讯录变化
        if (PermissionManager.getInstance().hasPermission(this, 103)) {
            contactObserver = new ContactChangeObserver();
             getContentResolver().registerContentObserver(ContactsContract.RawContacts.CONTENT_URI,
                     true, contactObserver);
        }

        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            tabHost.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PushNotifier.openUrl(activity, url);
                }
            }, 1000);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String url = intent.getStringExtra("url");
        PushNotifier.openUrl(this, url);
    }

    @Override
    public void onTabClick(int position) {
        if (position == 1) {
            RouteProxy.openChooseJuType(this);
            openWithSlideAnim();
            MtaAnalytics.getInstance().trackEvent("SponsorPage");
        } else {
            showTab(position);
        }
    }

    @Override
    public void onTabDoubleClick(int position) {
        ChatFragmentDoubleClickViewModel.getInstance().notifyClick();
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tabHost.setMessageCount(UnreadCounter.getUnreadMsgCount());
        // 统计浏览数据
        MtaAnalytics.getInstance().trackEvent("HomePage");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (contactObserver != null) {
            getContentResolver().unregisterContentObserver(contactObserver);
        }
        if (receiveSubscription != null) {
            receiveSubscription.unsubscribe();
        }
    }

    /**
     * 登录 IM：帐号为当前用户 id 的小写，token 由服务端下发
     */
    private void initForActivity(BaseActivity activity) {
        ImFacade.getInstance().login()
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<IMLoginInfo>() {
                    @Override
                    public void call(IMLoginInfo loginInfo) {
                        Logger.log(getClass(), "im login " + loginInfo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.log(getClass(), "im login failed " + throwable);
                    }
                });
    }

    /**
     * 收到的消息写入会话列表并计入未读数，然后刷新消息角标、通知聊天列表
     */
    private void bindActivity(final BaseActivity activity) {
        receiveSubscription = ImFacade.getInstance().observeReceiveMessages()
                .concatMap(new Func1<List<IMMsg>, Observable<IMMsg>>() {
                    @Override
                    public Observable<IMMsg> call(List<IMMsg> msgs) {
                        return Observable.from(msgs);
                    }
                })
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<IMMsg>() {
                    @Override
                    public void call(IMMsg msg) {
                        MsgContentProcessor.process(msg).subscribe();
                        UnreadCounter.addUnread(msg.getSessionId(), msg.getSessionType());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IMMsg>() {
                    @Override
                    public void call(IMMsg msg) {
                        ChatMsgCountViewModel.getInstance().refreshTotalCount();
                        activity.sendBroadcast(new Intent("com.velsarix.calltogether.chat_module.chat.incoming.action"));
                    }
                });
    }

    private void initViews() {
        this.tabHost = findViewById(R.id.tabHost);

        showTab(0);
        tabHost.selectTab(0);
        tabHost.setOnTabClickListener(this);

        ChatMsgCountViewModel.getInstance().totalCount.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer count) {
                tabHost.setMessageCount(count == null ? 0 : count);
            }
        });

        TNViewModel.getInstance().exploreCountObserver.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer count) {
                tabHost.setExplorerCount(count == null ? 0 : count);
            }
        });

        tabHost.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4) {
                int[] location = new int[2];
                tabHost.getLocationOnScreen(location);
                int maxHeight = location[1] + tabHost.getHeight();
                UserSession.getInstance().fontScale = (float) maxHeight / AppSystemUtils.getScreenHeight(activity);
            }
        });
    }

    private void showTab(int tabIndex) {
        if (tabHost != null && tabHost.getCurrPosition() == tabIndex) {
            return;
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // 隐藏所有fragment
        hideAllFragments(ft);

        switch (tabIndex) {
            case 0:
                ExplorerFragment explorerFragment = findFragment("ExplorerFragment");
                if (explorerFragment == null) {
                    ft.add(R.id.content, new ExplorerFragment(), "ExplorerFragment");
                } else {
                    ft.show(explorerFragment);
                }
                ft.commit();
                break;
            case 2:
                ChatFragment chatFragment = findFragment(ChatFragment.TAG);
                if (chatFragment == null) {
                    ft.add(R.id.content, new ChatFragment(), ChatFragment.TAG);
                } else {
                    ft.show(chatFragment);
                }
                ft.commit();
                break;
            default:
                break;
        }
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * 查找相应tag的fragment
     * @param tag   fragment的tag
     * @return      fragment
     */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T findFragment(String tag) {
        return (T) getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void hideAllFragments(FragmentTransaction ft) {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null && !fragmentList.isEmpty()) {
            for (int i = 0; i < fragmentList.size(); i++) {
                Fragment fragment = fragmentList.get(i);
                if (fragment != null) {
                    ft.hide(fragment);
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110 && resultCode == RESULT_OK) {
            ImageCropper.handleCropResult(this, UserSession.getInstance().token);
        }
    }

}
