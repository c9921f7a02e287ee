// Stands in for NetEase NIM SDK's RequestCallback (com.netease.nimlib.sdk), which is not served: the
// outcome of one request; onFailed carries the server's code.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
