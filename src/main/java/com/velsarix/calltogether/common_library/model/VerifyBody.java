/*
 * Verification-code request and reply body; type takes a TYPE constant: 1 for SMS, 2 for voice, 3
 * for email.
 */
package com.velsarix.calltogether.common_library.model;

import java.io.Serializable;

/**
 * 验证码的请求体和回包
 */
public class VerifyBody implements Serializable{
    public Integer type;
    public String identifier;
    public String ccode;
    public String verifyCode;

    public interface TYPE {
        int TYPE_SMS = 1;
        int TYPE_VOICE = 2;
        int TYPE_EMAIL = 3;
    }
}
