// Stands in for NetEase NIM SDK's Observer (com.netease.nimlib.sdk), which is not served: what the
// SDK's observe* methods call with each event.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T event);
}
