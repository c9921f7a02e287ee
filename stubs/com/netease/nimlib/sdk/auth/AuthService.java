// Stands in for NetEase NIM SDK's AuthService (com.netease.nimlib.sdk.auth), which is not served:
// login against the IM server, and logout.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
