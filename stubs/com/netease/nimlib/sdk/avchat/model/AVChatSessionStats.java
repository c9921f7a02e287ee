// Stands in for NetEase NIM SDK's AVChatSessionStats (com.netease.nimlib.sdk.avchat.model), which is not served:
// figures of a media session; the stand-in has none.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatSessionStats {
}
