// Stands in for NetEase NIM SDK's AVChatCallback (com.netease.nimlib.sdk.avchat), which is not served.
package com.netease.nimlib.sdk.avchat;

public interface AVChatCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
