/*
 * Serializable bean of the sign-in methods bound to an account: phone and email as strings, wechat
 * and qq as boxed flags.
 */
package com.velsarix.calltogether.common_library.model;

import java.io.Serializable;

/**
 * 账号已绑定的登录方式; qq and wechat are boxed, so null means the server did not say
 */
public class AuthMode implements Serializable {
    private static final long serialVersionUID = 1L;

    private String phone;
    private String email;
    private Boolean wechat;
    private Boolean qq;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns a Boolean; unboxing a null into a boolean throws NullPointerException, so compare
     * with Boolean.TRUE instead.
     */
    public Boolean getWechat() {
        return wechat;
    }

    public void setWechat(Boolean wechat) {
        this.wechat = wechat;
    }

    public Boolean getQq() {
        return qq;
    }

    public void setQq(Boolean qq) {
        this.qq = qq;
    }
}
