// Stands in for NetEase NIM SDK's AVChatAudioFrame (com.netease.nimlib.sdk.avchat.model), which is not served:
// an audio frame; the stand-in has none.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatAudioFrame {
}
