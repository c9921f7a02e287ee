// Stands in for NetEase NIM SDK's MsgDirectionEnum (com.netease.nimlib.sdk.msg.constant), which is not
// served.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out,
    In
}
