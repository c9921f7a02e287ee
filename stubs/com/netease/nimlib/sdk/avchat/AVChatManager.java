// Stands in for NetEase NIM SDK's AVChatManager (com.netease.nimlib.sdk.avchat), which is not served.
// A voice call needs a device and a media server, so this is a plain stand-in: a call gets a chat id
// and hang-up ends it; no peer answers, so no callee ack, hang-up or incoming call is ever reported.
// Accepting a call by its id establishes it.
package com.netease.nimlib.sdk.avchat;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AVChatManager {
    private static final AVChatManager INSTANCE = new AVChatManager();

    private final List<AVChatStateObserverLite> stateObservers = new CopyOnWriteArrayList<>();
    private boolean rtcEnabled;
    private long nextChatId = System.currentTimeMillis();
    /** the call going on, 0 for none */
    private long chatId;

    public static AVChatManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean enableRtc() {
        rtcEnabled = true;
        return true;
    }

    public synchronized boolean disableRtc() {
        rtcEnabled = false;
        return true;
    }

    public void call2(final String account, AVChatType callType, AVChatNotifyOption notifyOption,
                      final AVChatCallback<AVChatData> callback) {
        final AVChatData data;
        synchronized (this) {
            if (!rtcEnabled) {
                post(() -> callback.onFailed(-1));
                return;
            }
            chatId = ++nextChatId;
            data = new AVChatData(chatId);
        }
        post(() -> callback.onSuccess(data));
    }

    public void accept2(long chatId, final AVChatCallback<Void> callback) {
        synchronized (this) {
            this.chatId = chatId;
        }
        post(() -> {
            callback.onSuccess(null);
            for (AVChatStateObserverLite observer : stateObservers) {
                observer.onCallEstablished();
            }
        });
    }

    public void hangUp2(long chatId, final AVChatCallback<Void> callback) {
        synchronized (this) {
            if (this.chatId == chatId) {
                this.chatId = 0;
            }
        }
        post(() -> callback.onSuccess(null));
    }

    /** No peer hears the command. */
    public void sendControlCommand(long chatId, byte command, final AVChatCallback<Void> callback) {
        if (callback != null) {
            post(() -> callback.onSuccess(null));
        }
    }

    public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
    }

    public void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
    }

    public void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
    }

    public void observeAVChatState(AVChatStateObserverLite observer, boolean register) {
        if (!register) {
            stateObservers.remove(observer);
        } else if (!stateObservers.contains(observer)) {
            stateObservers.add(observer);
        }
    }

    private void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
