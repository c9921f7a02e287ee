// Stands in for NetEase NIM SDK's AVChatRecordState (com.netease.nimlib.sdk.avchat.constant), which is
// not served: how a call ended, as its record message tells.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatRecordState {
    Success,
    Missed,
    Rejected,
    Canceled
}
