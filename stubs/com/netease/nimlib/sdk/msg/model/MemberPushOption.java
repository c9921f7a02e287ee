// Stands in for NetEase NIM SDK's MemberPushOption (com.netease.nimlib.sdk.msg.model), which is not
// served: which team members get a push whatever their settings. Kept with the message.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;
import java.util.List;

public class MemberPushOption implements Serializable {
    private List<String> forcePushList;
    private boolean forcePush;

    public void setForcePushList(List<String> forcePushList) {
        this.forcePushList = forcePushList;
    }

    public void setForcePush(boolean forcePush) {
        this.forcePush = forcePush;
    }
}
