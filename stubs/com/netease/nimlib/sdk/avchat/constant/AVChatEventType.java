// Stands in for NetEase NIM SDK's AVChatEventType (com.netease.nimlib.sdk.avchat.constant), which is
// not served: what the peer of a call did.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatEventType {
    CALLEE_ACK_REJECT,
    CALLEE_ACK_BUSY,
    PEER_HANG_UP
}
