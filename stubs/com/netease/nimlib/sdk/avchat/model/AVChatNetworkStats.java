// Stands in for NetEase NIM SDK's AVChatNetworkStats (com.netease.nimlib.sdk.avchat.model), which is not served:
// network figures of a call; the stand-in has none.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatNetworkStats {
}
