// Stands in for NetEase NIM SDK's AVChatData (com.netease.nimlib.sdk.avchat.model), which is not
// served: one call.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatData {
    private final long chatId;

    public AVChatData(long chatId) {
        this.chatId = chatId;
    }

    public long getChatId() {
        return chatId;
    }
}
