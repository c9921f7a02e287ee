// Stands in for NetEase NIM SDK's AVChatVideoFrame (com.netease.nimlib.sdk.avchat.model), which is not served:
// a video frame; the stand-in has none.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatVideoFrame {
}
