package com.velsarix.calltogether.coredata.network.dto.share;

/**
 * <pre>
 *      desc   : 分享人/处理人
 * </pre>
 */
public class ShareOrDealUser {

    private String id;
    private String nickname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
