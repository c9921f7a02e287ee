/*
 * Builds a user profile from a JSON user-info response; the open ID comes from the caller, not
 * from the JSON.
 */
package com.velsarix.sharemodule.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QqUserInfo extends UserInfo2{

    private String figureUrl1;

    private String figureUrl2;

    public static QqUserInfo parse(String openId, JSONObject jsonObject) throws JSONException {
        QqUserInfo userInfo = new QqUserInfo();
        // A missing key makes getString throw, so nothing is returned.
        userInfo.setNickname(jsonObject.getString("nickname"));
        userInfo.setOpenId(openId);
        // Gender becomes 1 only when the field is exactly 男; any other value, including an empty
        // string, maps to 2.
        userInfo.setGender(TextUtils.equals("男", jsonObject.getString("gender")) ? 1 : 2);
        userInfo.setQqAvatarUrl1(jsonObject.getString("figureurl_qq_1"));
        userInfo.setQqAvatarUrl2(jsonObject.getString("figureurl_qq_2"));
        userInfo.setFigureUrl1(jsonObject.getString("figureurl_1"));
        userInfo.setFigureUrl2(jsonObject.getString("figureurl_2"));
        return userInfo;
    }

    public void setFigureUrl1(String figureUrl1) {
        this.figureUrl1 = figureUrl1;
    }

    public void setFigureUrl2(String figureUrl2) {
        this.figureUrl2 = figureUrl2;
    }
}
