// Stands in for NetEase NIM SDK's MsgServiceObserve (com.netease.nimlib.sdk.msg), which is not served:
// the streams of received messages, status changes, revocations and custom notifications, all called
// on the main thread.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.List;

public interface MsgServiceObserve {
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);

    void observeCustomNotification(Observer<CustomNotification> observer, boolean register);

    /** Sent messages as their status changes, and received messages as they arrive and as their files come. */
    void observeMsgStatus(Observer<IMMessage> observer, boolean register);

    void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register);
}
