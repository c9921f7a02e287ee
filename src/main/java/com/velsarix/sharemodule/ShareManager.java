/*
 * Holds share and sign-in settings in one instance for the process. Each setter stores one value
 * and returns the instance, so settings can be chained. LoginUtils reads the QQ and WeChat app ids
 * from here when a sign-in starts.
 */
package com.velsarix.sharemodule;

/**
 * 分享和三方登录的配置：各平台的 app id，以及下一次小程序分享用的小程序 id
 */
public class ShareManager {
    private static ShareManager instance;

    private String qqAppId;
    private String wxAppId;
    private String wxMiniId;
    private String weiboKey;
    private String weiboRedirectUrl;
    private String miniProgramId;

    private ShareManager() {
    }

    /**
     * Synchronized, so threads making the first call at the same time still share one instance.
     */
    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public ShareManager setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
        return this;
    }

    public ShareManager setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
        return this;
    }

    public ShareManager setWxMiniId(String wxMiniId) {
        this.wxMiniId = wxMiniId;
        return this;
    }

    public ShareManager setWeiboKey(String weiboKey) {
        this.weiboKey = weiboKey;
        return this;
    }

    public ShareManager setWeiboRedirectUrl(String weiboRedirectUrl) {
        this.weiboRedirectUrl = weiboRedirectUrl;
        return this;
    }

    /**
     * 下一次小程序分享的小程序 id
     */
    public ShareManager setMiniProgramId(String miniProgramId) {
        this.miniProgramId = miniProgramId;
        return this;
    }

    /**
     * Null until setQqAppId is called.
     */
    public String getQqAppId() {
        return qqAppId;
    }

    /**
     * Null until setWxAppId is called.
     */
    public String getWxAppId() {
        return wxAppId;
    }
}
