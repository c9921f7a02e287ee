// Stands in for NetEase NIM SDK's AttachStatusEnum (com.netease.nimlib.sdk.msg.constant), which is not
// served: whether a message's file is on the device (received) or on the server (sent).
package com.netease.nimlib.sdk.msg.constant;

public enum AttachStatusEnum {
    def,
    transferred,
    fail
}
