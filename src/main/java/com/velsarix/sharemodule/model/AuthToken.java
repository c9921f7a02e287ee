/*
 * Holds an access token and open ID read from a JSON login response, plus an authorization code
 * and union ID that callers set separately.
 */
package com.velsarix.sharemodule.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthToken extends Token {
    /**
     * 解析工具类
     *
     * @param jsonObject 待解析对象
     * @return 解析结果
     * @throws JSONException jsonException
     */
    public static AuthToken parse(JSONObject jsonObject) throws JSONException {
        // getString throws JSONException when access_token or openid is missing, so parse returns
        // no token rather than a partial one.
        AuthToken token = new AuthToken();
        token.setAccessToken(jsonObject.getString("access_token"));
        token.setOpenId(jsonObject.getString("openid"));
        return token;
    }

    /**
     * 授权码（微信）
     */
    private String code;

    /**
     * 同一开放平台下各应用共用的用户ID（微信）
     */
    private String unionId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
