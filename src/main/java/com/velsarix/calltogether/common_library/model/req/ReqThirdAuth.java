/*
 * Request body for a login through a third party: an int type together with the access token, open
 * id and code strings. The fields are plain values with no checks; unset ones stay 0 or null.
 */
package com.velsarix.calltogether.common_library.model.req;

/**
 * 第三方登录
 */
public class ReqThirdAuth {
    private int type;
    private String accessToken;
    private String openId;
    private String code;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
