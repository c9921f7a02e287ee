// Stands in for NetEase NIM SDK's AVChatCommonEvent (com.netease.nimlib.sdk.avchat.model), which is not
// served: something the peer did in a call.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

public class AVChatCommonEvent {
    private final long chatId;
    private final AVChatEventType event;

    public AVChatCommonEvent(long chatId, AVChatEventType event) {
        this.chatId = chatId;
        this.event = event;
    }

    public long getChatId() {
        return chatId;
    }

    public AVChatEventType getEvent() {
        return event;
    }
}
