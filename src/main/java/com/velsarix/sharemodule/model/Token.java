/*
 * Holds an access token, a user open ID and an expiry value, all stored as strings with no
 * validation.
 */
package com.velsarix.sharemodule.model;

public class Token {

    /**
     * 用户Token
     */
    private String accessToken;

    /**
     * 用户ID
     */
    private String openId;

    /**
     * access_token过期时间
     */
    private String expiresIn;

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

    /**
     * expiresIn stays a raw string, so callers must parse it themselves; it is null until set.
     */
    public String getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }
}
