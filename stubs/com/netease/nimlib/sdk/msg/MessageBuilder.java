// Stands in for NetEase NIM SDK's MessageBuilder (com.netease.nimlib.sdk.msg), which is not served:
// new outgoing messages of the logged-in account, each with a new uuid, the current time, direction Out
// and status sending.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NimMessage;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public final class MessageBuilder {
    private MessageBuilder() {
    }

    /** A message that is only a place in a session's history: an anchor for queryMessageListEx. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        NimMessage message = new NimMessage(sessionId, sessionType, MsgTypeEnum.undef, null, null);
        message.setUuid("");
        message.setTime(time);
        return message;
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return new NimMessage(sessionId, sessionType, MsgTypeEnum.text, text, null);
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file) {
        return new NimMessage(sessionId, sessionType, MsgTypeEnum.image, "", new ImageAttachment(file));
    }

    /** duration in milliseconds */
    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration) {
        return new NimMessage(sessionId, sessionType, MsgTypeEnum.audio, "", new AudioAttachment(file, duration));
    }

    /** duration in milliseconds; the display name is the file's own */
    public static IMMessage createVideoMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration,
                                               int width, int height, String displayName) {
        return new NimMessage(sessionId, sessionType, MsgTypeEnum.video, "", new VideoAttachment(file, duration, width, height));
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        return new NimMessage(sessionId, sessionType, MsgTypeEnum.custom, "", attachment);
    }

    /** A new message to another session with the content and attachment (its uploaded file too) of message. */
    public static IMMessage createForwardMessage(IMMessage message, String sessionId, SessionTypeEnum sessionType) {
        NimMessage forward = new NimMessage(sessionId, sessionType, message.getMsgType(), message.getContent(),
                message.getAttachment());
        forward.setRemoteExtension(message.getRemoteExtension());
        return forward;
    }
}
