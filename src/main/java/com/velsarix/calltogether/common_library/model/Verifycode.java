/*
 * Reply to a verification-code request, holding only the code string.
 */
package com.velsarix.calltogether.common_library.model;

/**
 * 验证码请求的回包
 */
public class Verifycode {
    String verifyCode;

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
