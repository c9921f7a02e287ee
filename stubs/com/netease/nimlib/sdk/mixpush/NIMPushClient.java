// Stands in for NetEase NIM SDK's NIMPushClient (com.netease.nimlib.sdk.mixpush), which is not served.
// No phone maker's push service is joined (messages come from the IM server while logged in), so the
// handler is kept and never called.
package com.netease.nimlib.sdk.mixpush;

public final class NIMPushClient {
    private static MixPushMessageHandler handler;

    private NIMPushClient() {
    }

    public static void registerMixPushMessageHandler(MixPushMessageHandler messageHandler) {
        handler = messageHandler;
    }
}
