// Stands in for NetEase NIM SDK's AVChatType (com.netease.nimlib.sdk.avchat.constant), which is not
// served.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatType {
    AUDIO
}
