// Stands in for NetEase NIM SDK's MsgAttachment (com.netease.nimlib.sdk.msg.attachment), which is not
// served: what a non-text message carries, sent as its JSON.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
