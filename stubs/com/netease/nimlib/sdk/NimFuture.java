// Stands in for the NetEase NIM SDK's futures (com.netease.nimlib.sdk), which are not served: a result
// that came before setCallback is handed over at once; one that comes later, on the main thread.
package com.netease.nimlib.sdk;

final class NimFuture<T> implements AbortableFuture<T> {
    private RequestCallback<T> callback;
    private boolean done;
    private int code;
    private T result;
    private Throwable exception;

    static <T> NimFuture<T> done(T result) {
        NimFuture<T> future = new NimFuture<>();
        future.succeed(result);
        return future;
    }

    @Override
    public void setCallback(RequestCallback<T> callback) {
        boolean deliver;
        synchronized (this) {
            this.callback = callback;
            deliver = done;
        }
        if (deliver) {
            deliver(callback);
        }
    }

    void succeed(T result) {
        finish(200, result, null);
    }

    void fail(int code) {
        finish(code, null, null);
    }

    void fail(Throwable exception) {
        finish(1000, null, exception);
    }

    private void finish(int code, T result, Throwable exception) {
        final RequestCallback<T> callback;
        synchronized (this) {
            this.code = code;
            this.result = result;
            this.exception = exception;
            done = true;
            callback = this.callback;
        }
        if (callback != null) {
            NimCore.onMain(() -> deliver(callback));
        }
    }

    private void deliver(RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        if (exception != null) {
            callback.onException(exception);
        } else if (code == 200) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(code);
        }
    }
}
