// Stands in for NetEase NIM SDK's AVChatAttachment (com.netease.nimlib.sdk.avchat.model), which is not
// served: the record of a call carried by a message of type avchat.
package com.netease.nimlib.sdk.avchat.model;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class AVChatAttachment implements MsgAttachment {
    private AVChatRecordState state;
    /** seconds */
    private int duration;

    public AVChatAttachment(AVChatRecordState state, int duration) {
        this.state = state;
        this.duration = duration;
    }

    public AVChatRecordState getState() {
        return state;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public String toJson(boolean send) {
        return new Gson().toJson(this);
    }
}
