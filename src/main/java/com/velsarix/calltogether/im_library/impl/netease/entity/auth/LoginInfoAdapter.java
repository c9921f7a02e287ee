/*
 * Exposes a platform LoginInfo as an IMLoginInfo by forwarding the account and token getters to
 * the wrapped object, which must not be null.
 */
package com.velsarix.calltogether.im_library.impl.netease.entity.auth;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.velsarix.calltogether.im_library.core.entity.auth.IMLoginInfo;

public final class LoginInfoAdapter implements IMLoginInfo {
    private LoginInfo loginInfo;

    public LoginInfoAdapter(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    @Override
    public String getAccount() {
        return loginInfo.getAccount();
    }

    @Override
    public String getToken() {
        return loginInfo.getToken();
    }
}
