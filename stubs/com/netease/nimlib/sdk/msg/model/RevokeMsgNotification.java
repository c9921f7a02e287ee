// Stands in for NetEase NIM SDK's RevokeMsgNotification (com.netease.nimlib.sdk.msg.model), which is
// not served: a message its sender took back.
package com.netease.nimlib.sdk.msg.model;

public class RevokeMsgNotification {
    private final IMMessage message;

    public RevokeMsgNotification(IMMessage message) {
        this.message = message;
    }

    public IMMessage getMessage() {
        return message;
    }
}
