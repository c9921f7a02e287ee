// Stands in for NetEase NIM SDK's AbortableFuture (com.netease.nimlib.sdk), which is not served: the
// pending result of a long call (login, attachment download).
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
}
