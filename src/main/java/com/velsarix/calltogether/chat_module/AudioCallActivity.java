/*
 * Drives a full-screen voice call screen, both for dialling out and for answering an incoming
 * call. The intent extras decide the direction. onCreate loads the peer's friend info, then either
 * places the call or starts ringing; both paths arm a 45-tick unanswered timeout and subscribe to
 * the call service's event streams. The accept button, the hangup button, the timeout and those
 * streams each lead either to onCallEstablished, which cancels the timeout and starts a duration
 * counter, or to finish. callState is the shared state that picks the labels, the toast texts and
 * whether a missed-call notification is posted, and onDestroy cancels every held subscription.
 */
package com.velsarix.calltogether.chat_module;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.model.FriendInfo;
import com.velsarix.calltogether.common_library.utils.PermissionManager;
import com.velsarix.calltogether.common_library.utils.build.AppSystemUtils;
import com.velsarix.calltogether.common_library.utils.time.TimeFormatter;
import com.velsarix.calltogether.coredata.cathe.FriendUtils;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.im_library.core.service.av.CallStatus;
import com.velsarix.calltogether.im_library.impl.netease.service.av.AVChatSoundPlayer;
import com.velsarix.calltogether.im_library.impl.netease.service.av.NeteaseAudioChatService;
import com.velsarix.uiview.ProfileView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 语音响铃页面
 * 来电 or 呼出
 */
@Route("AudioCallActivity")
public class AudioCallActivity extends BaseActivity {
    /**
     * Peer account id from the "friend_id" extra; it is lower-cased before dialling and sent as
     * "userId" in the missed-call notification.
     */
    private String friendId;
    /**
     * Call id. It stays 0 until an outgoing call returns one, or it comes from the intent for an
     * incoming call. It targets accept and hangup and filters hangup events.
     */
    private long chatId;
    private long timeStamp;

    private ProfileView profileView;
    private TextView statusText;
    private TextView durationText;
    private TextView hangupTagText;
    private TextView peerNameText;
    private ImageView acceptButton;
    private ImageView hangupButton;
    private View acceptLayout;

    /**
     * Threshold for the unanswered countdown: the call is hung up once a tick value is greater
     * than this.
     */
    private final long timeoutSeconds = 45;
    /**
     * Held so that onDestroy can cancel each stream; the timeout and duration fields are also
     * nulled once stopped.
     */
    private Subscription timeoutSubscription, durationSubscription,
            autoHangUpSubscription, calleeAckSubscription,
            hangupSubscription, stateSubscription, busyToneSubscription;
    /**
     * readIntentExtras overwrites this in onCreate before any view or call logic reads it.
     */
    private State callState = State.STATE_CALL_UNINIT;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays true while this screen exists; InnerCallNotificationReceiver reads it to skip
        // opening a chat, and onDestroy sets it back to false.
        UserSession.getInstance().isNewUser = true;
        keepScreenOn();
        setContentView(R.layout.page_video_call);
        setTitleBarVisible(false);
        setStatusBarVisible(false);

        // Extras must be read first, because the friend lookup needs friendId and the success
        // branch needs callState.
        readIntentExtras();
        bindViews();
        showLoading();

        // Nothing about the call starts until the peer's profile arrives; the callState branch
        // then chooses between dialling and ringing.
        FriendUtils.getFriendInfo(friendId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<FriendInfo>() {
                    @Override
                    protected void onSuccess(FriendInfo data) {
                        setLoadingState(true);
                        peerNameText.setText(FriendUtils.getDisplayName(data));
                        profileView.setDefaultProfile(data.getNickname());
                        profileView.setProfile(data.getProfileImg());
                        refreshViewsForState();
                        // Example: launched with chat_id 0 gives UNINIT, so the call is dialled;
                        // launched with a nonzero chat_id gives CALL_IN, so the phone rings, the
                        // timeout starts and the events are observed. For outgoing calls those
                        // steps wait until dialling succeeds.
                        if (callState == State.STATE_CALL_UNINIT) {
                            startOutgoingCall();
                        } else if (callState == State.STATE_CALL_IN) {
                            AVChatSoundPlayer.getInstance().play(AVChatSoundPlayer.RingerTypeEnum.RING);
                            startTimeoutCountdown();
                            subscribeCallEvents();
                        }
                    }

                    @Override
                    protected void onError(String message) {
                        // On failure neither branch runs, so no call is placed and no call events
                        // are observed.
                        setLoadingState(false);
                    }
                });
    }

    /**
     * Lets the call screen appear over the keyguard, wake the display and keep it on while the
     * screen is open.
     */
    private void keepScreenOn() {
        Window window = getWindow();
        int flags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        window.addFlags(flags);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every stream is cancelled so that no callback updates views or calls finish after
        // destruction.
        if (durationSubscription != null) {
            durationSubscription.unsubscribe();
            durationSubscription = null;
        }

        if (timeoutSubscription != null) {
            timeoutSubscription.unsubscribe();
            timeoutSubscription = null;
        }

        if (autoHangUpSubscription != null) autoHangUpSubscription.unsubscribe();
        if (calleeAckSubscription != null) calleeAckSubscription.unsubscribe();
        if (hangupSubscription != null) hangupSubscription.unsubscribe();
        if (stateSubscription != null) stateSubscription.unsubscribe();
        if (busyToneSubscription != null) busyToneSubscription.unsubscribe();

        // Pairs with the assignment in onCreate, so notification taps open the chat again once
        // this screen is gone.
        UserSession.getInstance().isNewUser = false;
    }

    /**
     * Back is swallowed, so the screen closes only through hangup, the timeout or a call event.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The accept button is reachable only for incoming calls, since acceptLayout is visible
        // only in STATE_CALL_IN.
        if (v.getId() == acceptButton.getId()) {
            // With the permission for code 101 already granted, the call is accepted at once;
            // otherwise a request is made with the same code.
            if (PermissionManager.getInstance().checkPermission(this, 101)) {
                acceptCall();
            } else {
                //请求权限结果回调
                PermissionManager.getInstance().setOnPermissionRequestListener(new PermissionManager.OnPermissionRequestListener() {
                    @Override
                    public void onPermissionRequestSucceed(int requestCode) {
                    }

                    @Override
                    public void onPermissionRequestFailed(int requestCode, boolean showRationale) {
                        // Only a denial with showRationale false shows the settings dialog; a
                        // denial that still allows a rationale shows nothing here.
                        if (!showRationale) {
                            String what = PermissionManager.getInstance().getPermissionName(requestCode);
                            String title = "你关闭了" + what + "权限";
                            String appName = getString(R.string.app_name);
                            String content = getString(R.string.how_to_open_permission,
                                    appName, appName, what);

                            new CTDialogFactory.DialogBuilder(activity)
                                    .setTitle(title)
                                    .setMessage(content)
                                    .setLeftText("继续使用")
                                    .setRightText("去设置")
                                    .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                                        @Override
                                        public void onDialogButtonClick(Dialog dialog, int which) {
                                            dialog.dismiss();
                                            // Only which equal to 1 opens the app settings; any
                                            // other button just dismisses.
                                            if (which == 1) {
                                                AppSystemUtils.openAppSettings(activity);
                                            }
                                        }
                                    })
                                    .create()
                                    .show();
                        }
                    }
                });
                //发送请求。
                PermissionManager.getInstance().requestPermission(activity, 101);
            }
        } else if (v.getId() == hangupButton.getId()) {
            // The user's hangup passes false as the second argument. The screen closes only after
            // the service confirms; on error it stays open and shows the message.
            NeteaseAudioChatService.getInstance().hangup(chatId, false)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<Void>() {
                        @Override
                        protected void onSuccess(Void data) {
                            finish();
                        }

                        @Override
                        protected void onError(String message) {
                            showToast(message);
                        }
                    });
        }
    }

    private void startOutgoingCall() {
        NeteaseAudioChatService.getInstance().call(friendId.toLowerCase()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AVChatData>() {
                    @Override
                    protected void onSuccess(AVChatData data) {
                        // chatId is stored before subscribing, since the hangup filter and every
                        // later hangup use it.
                        chatId = data.getChatId();
                        callState = State.STATE_CALL_OUT;
                        AVChatSoundPlayer.getInstance().play(AVChatSoundPlayer.RingerTypeEnum.CONNECTING);
                        refreshViewsForState();
                        subscribeCallEvents();
                        // Restarts timeStamp at dial time, replacing any value read from the
                        // intent.
                        timeStamp = System.currentTimeMillis();
                        startTimeoutCountdown();
                    }

                    @Override
                    protected void onError(String message) {
                        // A failed dial closes the screen immediately with a connection-failed
                        // toast.
                        showToast("连接失败");
                        finish();
                    }
                });
    }

    private void acceptCall() {
        // Success moves straight into the in-call state; failure keeps the ringing screen and its
        // countdown running.
        NeteaseAudioChatService.getInstance().accept(chatId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Void>() {
                    @Override
                    protected void onSuccess(Void data) {
                        onCallEstablished();
                    }

                    @Override
                    protected void onError(String message) {
                        showToast(message);
                    }
                });
    }

    //每秒计数一次，超过 timeoutSeconds 秒仍未接通则挂断
    private void startTimeoutCountdown() {
        // Each emitted Long is compared with timeoutSeconds. Example: a tick of 45 does nothing
        // and a tick of 46 starts the hangup.
        timeoutSubscription = Observable.interval(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        onTimeoutTick(aLong);
                    }

                    public void onTimeoutTick(Long second) {
                        if (second > timeoutSeconds) {
                            // Unsubscribes first, so later ticks cannot send a second hangup while
                            // the first one is pending.
                            timeoutSubscription.unsubscribe();
                            // callState can only be OUT or IN here, because onCallEstablished
                            // cancels this countdown; the toast reads "no answer" for outgoing
                            // calls and "answer timed out" for incoming ones.
                            showToast(callState == State.STATE_CALL_OUT ?
                                    "无人接听" : "接听超时");
                            NeteaseAudioChatService.getInstance().hangup(chatId, false)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ApiSubscriber<Void>() {
                                        @Override
                                        protected void onSuccess(Void data) {
                                            // A notification is posted only for an unanswered
                                            // incoming call. The screen finishes whether or not
                                            // the hangup succeeds.
                                            showMissedCallNotification();
                                            finish();
                                        }

                                        @Override
                                        protected void onError(String message) {
                                            finish();
                                        }
                                    });
                        }
                    }
                });
    }

    /*
     * 订阅通话事件
     */
    private void subscribeCallEvents() {
        //监听本地来电时自动挂断
        autoHangUpSubscription = NeteaseAudioChatService.getInstance().observeAutoHangUpForLocalPhone()
                .concatMap(new Func1<Void, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(Void aVoid) {
                        return hangUpOnLocalPhone(aVoid);
                    }

                    // Each event is turned into a hangup of chatId with true as the second
                    // argument, unlike the false used for user and timeout hangups. Its result
                    // decides between finish and a toast.
                    public Observable<Void> hangUpOnLocalPhone(Void aVoid) {
                        return NeteaseAudioChatService.getInstance().hangup(chatId, true);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Void>() {
                    @Override
                    protected void onSuccess(Void data) {
                        finish();
                    }

                    @Override
                    protected void onError(String message) {
                        showToast(message);
                    }
                });

        //监听通话回复
        calleeAckSubscription = NeteaseAudioChatService.getInstance().observeCalleeAck()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AVChatCalleeAckEvent>() {
                    @Override
                    protected void onSuccess(AVChatCalleeAckEvent data) {
                        // Every ack silences the current tone first; only reject and busy lead to
                        // any further action.
                        AVChatSoundPlayer.getInstance().stop();
                        switch (data.getEvent()) {
                            case CALLEE_ACK_REJECT:
                                showToast("对方拒绝接听");
                                // Cleanup goes through onHangUp here rather than through a hangup
                                // request with chatId.
                                NeteaseAudioChatService.getInstance().onHangUp();
                                finish();
                                break;
                            case CALLEE_ACK_BUSY:
                                AVChatSoundPlayer.getInstance().play(AVChatSoundPlayer.RingerTypeEnum.PEER_BUSY);
                                // The busy tone is given 5 seconds before onHangUp and finish run.
                                busyToneSubscription = Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<Long>() {
                                            @Override
                                            public void call(Long aLong) {
                                                hangUpAfterBusyTone(aLong);
                                            }

                                            public void hangUpAfterBusyTone(Long aLong) {
                                                NeteaseAudioChatService.getInstance().onHangUp();
                                                finish();
                                            }
                                        });
                                break;
                            default:
                                break;
                        }
                    }
                });

        //监听挂断
        hangupSubscription = NeteaseAudioChatService.getInstance().observeHangup()
                .filter(new Func1<AVChatCommonEvent, Boolean>() {
                    @Override
                    public Boolean call(AVChatCommonEvent avChatCommonEvent) {
                        return isPeerHangUpForCall(avChatCommonEvent);
                    }

                    public Boolean isPeerHangUpForCall(AVChatCommonEvent data) {
                        // Example: a PEER_HANG_UP for another chatId, or any other event type for
                        // this chatId, is dropped. chatId is read when each event arrives, so an
                        // id stored after subscribing still matches.
                        return data.getChatId() == chatId &&
                                data.getEvent() == AVChatEventType.PEER_HANG_UP;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AVChatCommonEvent>() {
                    @Override
                    protected void onSuccess(AVChatCommonEvent data) {
                        // Because callState is still STATE_CALL_IN only if the user never
                        // answered, a peer hangup before answering posts the missed-call
                        // notification.
                        NeteaseAudioChatService.getInstance().onHangUp();
                        showMissedCallNotification();
                        finish();
                    }
                });

        //监听状态变更
        stateSubscription = NeteaseAudioChatService.getInstance().observeStateChange()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CallStatus>() {
                    @Override
                    protected void onSuccess(CallStatus data) {
                        // For outgoing calls this stream is the only route to onCallEstablished,
                        // since acceptCall runs only from the accept button.
                        switch (data) {
                            case ERROR_ESTABLISHED:
                                onCallEstablished();
                                break;
                            case ERROR_DISCONNECTED:
                                // Shows the same toast as a failed dial, then cleans up and closes
                                // the screen.
                                showToast("连接失败");
                                NeteaseAudioChatService.getInstance().onHangUp();
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    private void onCallEstablished() {
        // The unanswered countdown is stopped first, so it cannot hang up a call that is already
        // connected.
        if (timeoutSubscription != null) {
            timeoutSubscription.unsubscribe();
            timeoutSubscription = null;
        }
        // From here on showMissedCallNotification posts nothing, because the state is no longer
        // STATE_CALL_IN.
        callState = State.STATE_CALLING;
        refreshViewsForState();

        // Each tick value is treated as elapsed seconds. Example: 65 becomes 65000 ms for
        // TimeFormatter.formatDuration.
        if (durationSubscription != null) {
            durationSubscription.unsubscribe();
        }
        durationSubscription = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        updateDurationText(aLong);
                    }

                    public void updateDurationText(Long seconds) {
                        // The duration text stays hidden until the first tick arrives.
                        durationText.setVisibility(View.VISIBLE);
                        durationText.setText(TimeFormatter.formatDuration(seconds * 1000));
                    }
                });
    }

    /**
     * Views must be bound before refreshViewsForState or any click runs; both buttons route to
     * this activity's onClick.
     */
    private void bindViews() {
        acceptLayout = findViewById(R.id.layout_accept);
        hangupButton = (ImageView) findViewById(R.id.img_hangup);
        acceptButton = (ImageView) findViewById(R.id.img_accept);
        statusText = (TextView) findViewById(R.id.tv_status);
        durationText = (TextView) findViewById(R.id.tv_duration);
        hangupTagText = (TextView) findViewById(R.id.tv_hangup_tag);
        peerNameText = (TextView) findViewById(R.id.tv_peer_name);
        profileView = (ProfileView) findViewById(R.id.img_profile);
        acceptButton.setOnClickListener(this);
        hangupButton.setOnClickListener(this);
    }

    private void readIntentExtras() {
        friendId = getIntent().getStringExtra("friend_id");
        // A missing extra leaves 0, which means no call exists yet.
        chatId = getIntent().getLongExtra("chat_id", 0L);
        timeStamp = getIntent().getLongExtra("time_stamp", 0L);
        // Example: chat_id 987 gives STATE_CALL_IN, and an absent chat_id gives STATE_CALL_UNINIT.
        callState = chatId == 0 ? State.STATE_CALL_UNINIT : State.STATE_CALL_IN;
    }

    private void refreshViewsForState() {
        // Only STATE_CALL_IN shows the accept button; the hangup caption switches between cancel,
        // reject and hang up.
        switch (callState) {
            case STATE_CALL_UNINIT:
                statusText.setText("正在拨打…");
                hangupTagText.setText("取消");
                acceptLayout.setVisibility(View.GONE);
                break;
            case STATE_CALL_OUT:
                statusText.setText("等待对方接听…");
                hangupTagText.setText("取消");
                acceptLayout.setVisibility(View.GONE);
                break;
            case STATE_CALL_IN:
                statusText.setText("邀请你语音通话");
                hangupTagText.setText("拒绝");
                acceptLayout.setVisibility(View.VISIBLE);
                break;
            case STATE_CALLING:
                statusText.setText("正在通话…");
                hangupTagText.setText("挂断");
                acceptLayout.setVisibility(View.GONE);
            default:
                break;
        }
    }

    private void showMissedCallNotification() {
        if (callState == State.STATE_CALL_IN) { //来电未接听
            NotificationManager nm = (NotificationManager)
                    BaseApp.getInstance().getSystemService(
                            Context.NOTIFICATION_SERVICE);
            // A tap on the notification is broadcast to InnerCallNotificationReceiver with
            // friendId as the "userId" extra.
            Intent intent = new Intent(activity, InnerCallNotificationReceiver.class);
            intent.putExtra("userId", friendId);
            // Example: chatId 1234567 gives notifyId 4567. The value is both the notification id
            // and the PendingIntent request code, so calls with the same remainder share one
            // notification.
            int notifyId = (int) (chatId % 10000); //按通话 id 区分通知
            // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent, so the newest
            // userId is delivered.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(activity,
                    notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder nb = new NotificationCompat.Builder(
                    activity, Constant.channelTip);
            nb.setContentTitle("攒局").setSmallIcon(R.mipmap.ic_launcher)
                    .setDefaults(4)
                    .setPriority(2).setAutoCancel(true).setContentIntent(pendingIntent).setContentText("你有一个未接来电");
            nm.notify(notifyId, nb.build());
        }
    }

    /**
     * UNINIT moves to CALL_OUT once dialling succeeds. CALL_IN is set only from the intent. Both
     * OUT and IN move to CALLING in onCallEstablished.
     */
    private enum State {
        STATE_CALL_UNINIT,
        STATE_CALL_OUT,  //呼出
        STATE_CALL_IN,   //来电
        STATE_CALLING,   //通话中
    }
}
