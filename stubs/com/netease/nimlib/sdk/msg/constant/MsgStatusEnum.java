// Stands in for NetEase NIM SDK's MsgStatusEnum (com.netease.nimlib.sdk.msg.constant), which is not
// served: sent messages go sending, then success or fail; received ones come unread.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    sending,
    success,
    fail,
    read,
    unread
}
