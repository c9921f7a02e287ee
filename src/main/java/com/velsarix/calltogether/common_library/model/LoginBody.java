/*
 * Login request body; type takes one of the TYPE constants, 1 to 4 for WeChat, QQ, phone or email.
 */
package com.velsarix.calltogether.common_library.model;

/**
 * 登录的请求体
 */
public class LoginBody {
    public Integer type;
    public String identifier;
    public String ccode;
    public String credential;
    public boolean forceBind;

    public interface TYPE {
        int TYPE_WECHAT = 1;
        int TYPE_QQ = 2;
        int TYPE_PHONE = 3;
        int TYPE_EMAIL = 4;
    }
}
