// Stands in for NetEase NIM SDK's AVChatNotifyOption (com.netease.nimlib.sdk.avchat.model), which is not served:
// how the callee is told of a call; the stand-in tells no one.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatNotifyOption {
}
