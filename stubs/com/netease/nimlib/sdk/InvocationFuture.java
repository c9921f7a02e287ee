// Stands in for NetEase NIM SDK's InvocationFuture (com.netease.nimlib.sdk), which is not served: the
// pending result of a service call. A callback set after the result came is called at once.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
