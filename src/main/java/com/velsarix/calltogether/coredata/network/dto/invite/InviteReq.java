package com.velsarix.calltogether.coredata.network.dto.invite;

import java.util.List;

/**
 * <pre>
 *      desc   : 邀请请求体（ju/invite/add）
 * </pre>
 */
public class InviteReq {

    private String juId;
    /**
     * 邀请渠道：1 好友，2 局聊天，3 微信，4 朋友圈，6 QQ，9 短信/复制，10 微博
     */
    private int channel;
    /**
     * Only set for channel 1; left null otherwise, so Gson leaves it out of the body.
     */
    private List<String> userIds;

    public String getJuId() {
        return juId;
    }

    public void setJuId(String juId) {
        this.juId = juId;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }
}
