/*
 * Final pair handed to LoginListener.loginSuccess: the login type that was requested and the
 * AuthToken built from the sign-in answer.
 */
package com.velsarix.sharemodule;

import com.velsarix.sharemodule.model.AuthToken;

/**
 * 三方登录结果：登录方式和授权信息
 */
public class ShareLoginResult {
    private final LoginUtils.LoginType loginType;
    private final AuthToken authInfo;

    public ShareLoginResult(LoginUtils.LoginType loginType, AuthToken authInfo) {
        this.loginType = loginType;
        this.authInfo = authInfo;
    }

    public LoginUtils.LoginType getLoginType() {
        return loginType;
    }

    public AuthToken getAuthInfo() {
        return authInfo;
    }
}
