// Stands in for NetEase NIM SDK's AuthServiceObserver (com.netease.nimlib.sdk.auth), which is not
// served: the online status stream.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public interface AuthServiceObserver {
    void observeOnlineStatus(Observer<StatusCode> observer, boolean register);
}
