package com.velsarix.calltogether.im_library.core.service.auth;

import com.netease.nimlib.sdk.StatusCode;
import com.velsarix.calltogether.im_library.core.entity.auth.IMLoginInfo;

import rx.Observable;

public interface IMAuthService {
    /***
     * login IM.
     * @param account
     * @param token
     */
    Observable<IMLoginInfo> login(String account, String token);

    /***
     * logout to destroy connect with IM.
     */
    void logout();

    /**
     * Emits the online status codes from the NIM SDK. The register flag is passed in by the
     * caller.
     */
    Observable<StatusCode> observeOnlineStatus(boolean register);
}
