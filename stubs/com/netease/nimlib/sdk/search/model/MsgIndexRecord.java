// Stands in for NetEase NIM SDK's MsgIndexRecord (com.netease.nimlib.sdk.search.model), which is not
// served: one message that a search found.
package com.netease.nimlib.sdk.search.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MsgIndexRecord {
    private final IMMessage message;
    private final String query;

    public MsgIndexRecord(IMMessage message, String query) {
        this.message = message;
        this.query = query;
    }

    public SessionTypeEnum getSessionType() {
        return message.getSessionType();
    }

    public String getSessionId() {
        return message.getSessionId();
    }

    /** the keyword searched for */
    public String getQuery() {
        return query;
    }

    public String getText() {
        return message.getContent();
    }

    public long getTime() {
        return message.getTime();
    }
}
