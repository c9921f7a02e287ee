// Stands in for NetEase NIM SDK's MsgTypeEnum (com.netease.nimlib.sdk.msg.constant), which is not
// served.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    undef,
    text,
    image,
    audio,
    video,
    avchat,
    custom
}
