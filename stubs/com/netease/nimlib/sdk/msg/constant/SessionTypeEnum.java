// Stands in for NetEase NIM SDK's SessionTypeEnum (com.netease.nimlib.sdk.msg.constant), which is not
// served.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P,
    Team
}
