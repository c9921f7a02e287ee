/*
 * Shows the settings page for a one-to-one chat. It loads the friend's profile for the "friendId"
 * intent extra, fills the header, and sets the pin and mute switches from the locally stored
 * chatter record. Turning pin on or off writes only to the local store. Turning mute on or off
 * first asks the NIM friend service to change message notification. Only if that succeeds does it
 * adjust unread counts and the local mute flag; if it fails, the switch goes back to where it was.
 * Tapping the personal row opens the remark editor, and an OK result from it reloads the friend.
 */
package com.velsarix.calltogether.chat_module.singleChatSetting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.model.FriendInfo;
import com.velsarix.calltogether.common_library.mta.MtaAnalytics;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.SwitchView;
import com.velsarix.calltogether.coredata.cathe.FriendUtils;
import com.velsarix.calltogether.coredata.db.po.ChatterPO;
import com.velsarix.calltogether.coredata.db.store.ChatterStore;
import com.velsarix.calltogether.coredata.db.store.UnreadMsgCountStore;
import com.velsarix.calltogether.coredata.im.msg.UnreadCounter;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType;
import com.velsarix.uiview.ProfileView;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Registers this page under the route name "SingleChatSettingActivity", so other modules can open
 * it by that string.
 */
@Route("SingleChatSettingActivity")
public class SingleChatSettingActivity extends BaseActivity {

    private View personalLayout;
    private ProfileView profileView;
    private TextView mainText;
    private TextView minorText;
    private SwitchView topSwitch;
    private SwitchView muteSwitch;

    /**
     * Null until loadFriend succeeds; bindFriendInfo reads it and assumes it is set.
     */
    private FriendInfo friendInfo;

    /**
     * Used unchanged as the key for the local chatter store, but lowercased before every NIM
     * friend-service call.
     */
    private String friendId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_single_chat_setting);

        setTitleText("私聊设置");

        // Views must be looked up before loadFriend runs, because its success callback writes into
        // them through bindFriendInfo.
        initViews();

        friendId = getIntent().getStringExtra("friendId");

        loadFriend();
    }

    private void loadFriend() {

        showLoading();

        // Results are moved to the main thread because the success path updates views directly.
        FriendUtils.getFriendInfo(friendId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<FriendInfo>() {
                    @Override
                    protected void onSuccess(FriendInfo result) {
                        // The base class's loading state gets true after a successful load and
                        // false after a failure; onReload2 then lets the user retry.
                        setLoadingState(true);
                        friendInfo = result;
                        bindFriendInfo();
                    }

                    @Override
                    protected void onFailure(String errorMessage) {
                        setLoadingState(false);
                    }
                });
    }

    private void initViews() {
        profileView = (ProfileView) findViewById(R.id.profile_view);
        mainText = (TextView) findViewById(R.id.tv_main);
        minorText = (TextView) findViewById(R.id.tv_minor);
        personalLayout = findViewById(R.id.personal_layout);

        topSwitch = (SwitchView) findViewById(R.id.switch_top);
        muteSwitch = (SwitchView) findViewById(R.id.switch_mute);

        // The activity itself handles the click; onClick tells this row apart by its view id.
        personalLayout.setOnClickListener(this);

        topSwitch.getSwitchButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isTop) {
                // The pin flag is stored only in the local chatter table, with no server call. The
                // analytics value is 1 for pinned and 0 for unpinned.
                ChatterStore.getInstance().createDBService().setTop(friendId, isTop);
                HashMap<String, String> map = new HashMap<>();
                map.put("value", String.valueOf(isTop?1:0));
                MtaAnalytics.getInstance().trackEvent("PChatSetting_TopBtn", map);
            }
        });

        muteSwitch.getSwitchButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // Wraps the callback-based NIM request in an Observable, so that success and
                // failure both reach the ApiSubscriber below.
                Observable.create(new Observable.OnSubscribe() {
                    @Override
                    public void call(Object o) {
                        subscribeNotify((Subscriber<? super Object>) o);
                    }

                    public void subscribeNotify(final Subscriber<? super Object> subscriber) {
                        // The second argument means "notify". Muting (isChecked true) therefore
                        // sends false.
                        NIMSDK.getFriendService()
                                .setMessageNotify(friendId.toLowerCase(), !isChecked)
                                .setCallback(new RequestCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void param) {
                                        subscriber.onStart();
                                        subscriber.onNext(null);
                                        subscriber.onCompleted();
                                    }

                                    @Override
                                    public void onFailed(int code) {
                                        subscriber.onError(new Throwable("操作失败"));
                                    }

                                    @Override
                                    public void onException(Throwable exception) {
                                        subscriber.onError(new Throwable("操作失败"));
                                    }
                                });
                    }
                })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<Object>() {
                            @Override
                            protected void onSuccess(Object result) {
                                // On mute, this P2P session's unread count is cleared. On unmute,
                                // the chatter's stored unread count is added back to the total; a
                                // missing record, a null count or a count of 0 adds nothing.
                                if (isChecked) {
                                    UnreadCounter.clearUnread(friendId, IMSessionType.P2P);
                                } else {
                                    ChatterPO chatterPO = ChatterStore.getInstance().createDBService().find(friendId);
                                    // Unmuted again: count this chat's unread messages in the total once more
                                    if (chatterPO != null && chatterPO.getUnReadCount() != null && chatterPO.getUnReadCount() > 0) {
                                        UnreadMsgCountStore.getInstance().createDBService().addMsgCount(chatterPO.getUnReadCount(), false);
                                    }
                                }
                                // The local mute flag is written only after the server has
                                // accepted the change, so local state follows the server.
                                ChatterStore.getInstance().createDBService().setMute(friendId, isChecked);

                            }

                            @Override
                            protected void onFailure(String errorMessage) {
                                showToast(errorMessage);
                                // Puts the switch back to its previous position, so the UI matches
                                // the unchanged server setting.
                                muteSwitch.setCheckedAnimated(!isChecked, false);
                            }
                        });
                // The analytics event is logged as soon as the switch is toggled, before the
                // server replies and whatever the outcome.
                HashMap<String, String> map = new HashMap<>();
                map.put("value", String.valueOf(isChecked?1:0));
                MtaAnalytics.getInstance().trackEvent("PChatSetting_NoDisturbBtn", map);
            }
        });
    }

    private void bindFriendInfo() {
        String displayName = FriendUtils.getDisplayName(friendInfo);
        profileView.setDefaultProfile(friendInfo.getNickname());
        profileView.setProfile(friendInfo.getProfileImg());
        // A friend with no verification object gets a null auth icon.
        profileView.setAuth(friendInfo.getVerification() == null ? null : friendInfo.getVerification().getIcon());

        mainText.setText(displayName);

        // The nickname line appears only when a remark is set. INVISIBLE, rather than GONE, keeps
        // its space in the layout.
        if (!TextUtils.isEmpty(friendInfo.getRemark())) {
            minorText.setText("昵称: " + friendInfo.getNickname());
            minorText.setVisibility(View.VISIBLE);
        } else {
            minorText.setVisibility(View.INVISIBLE);
        }
        ChatterPO chatterPO = ChatterStore.getInstance().createDBService().find(friendId);
        // A missing record or a null top flag both count as not pinned.
        topSwitch.setCheckedAnimated(chatterPO != null && chatterPO.getTop() != null && chatterPO.getTop(), false);
        // When a local record exists, its mute flag wins. Otherwise the mute state is taken as the
        // opposite of NIM's notify setting for this friend.
        if(chatterPO != null) {
            boolean b = (chatterPO.getMute() != null && chatterPO.getMute());
            muteSwitch.setCheckedAnimated(b, false);
        } else {
            boolean notify = !NIMSDK.getFriendService().isNeedMessageNotify(friendId.toLowerCase());

            muteSwitch.setChecked(notify);
        }
    }
    /**
     * Retry hook from the base class; it simply repeats the friend load.
     */
    @Override
    protected void onReload2() {
        loadFriend();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == personalLayout.getId()) {
            // Request code 102 must match the case in onActivityResult, so that saving a remark
            // refreshes the header.
            RouteProxy.openFriendInfoWithSource(this, 102, friendId, Constant.juStatusDisbanded);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 102 triggers a reload; every other result is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 102:
                    loadFriend();
                    break;
            }
        }
    }
}
