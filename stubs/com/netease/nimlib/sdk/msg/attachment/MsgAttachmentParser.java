// Stands in for NetEase NIM SDK's MsgAttachmentParser (com.netease.nimlib.sdk.msg.attachment), which is
// not served: turns a custom attachment's JSON back into the app's attachment.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String json);
}
