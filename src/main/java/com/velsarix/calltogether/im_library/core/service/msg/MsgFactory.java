/*
 * Builds outgoing chat messages with the NetEase MessageBuilder and wraps them in the app's IMMsg
 * types. Each factory method maps the IMSessionType to the SDK SessionTypeEnum and creates the SDK
 * message. All but the empty and forwarded builders then set a push text that starts with the
 * current user's nickname, and call attachPushPayload. That call turns off the SDK's own sender
 * nick in pushes and adds a jump URL for the chat. Callers need a signed-in user in UserSession,
 * because the nickname is read from it.
 */
package com.velsarix.calltogether.im_library.core.service.msg;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.common_library.utils.http.HttpUrlBuilder;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType;
import com.velsarix.calltogether.im_library.core.entity.msg.adapter.IMMsgAdapter;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.EmptyIMMsg;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.mapper.SessionTypeMapper;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.CardAttachment;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.CustomAttachment;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.JuInviteAttachment;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.JuShareAttachment;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.LocationAttachment;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.VoteAttachment;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息工厂类
 */

public final class MsgFactory {
    /**
     * 创建一个空的消息
     *
     * @param sessionId     会话id，单聊为对方帐号(userId)，群聊为群id（如teamId）)
     * @param imSessionType 会话类型：单聊或群组
     * @param time          消息时间
     * @return
     */
    public static IMMsg newEmptyMsg(String sessionId, IMSessionType imSessionType, long time) {
        IMMessage msg = MessageBuilder.createEmptyMessage(sessionId, new SessionTypeMapper(imSessionType).toSessionTypeEnum(), time);
        // Empty messages get neither push text nor push payload, and are wrapped in EmptyIMMsg
        // rather than IMMsgAdapter.
        return new EmptyIMMsg(msg);
    }

    /**
     * 创建文本消息
     *
     * @param sessionId     会话id，单聊为对方帐号(userId)，群聊为群id（如teamId）)
     * @param imSessionType 会话类型：单聊或群组
     * @param text          文本内容
     * @param at            at的用户
     * @param remind        推送提醒
     * @return
     */
    public static IMMsg newTextMsg(String juId, String sessionId, IMSessionType imSessionType, String text, List<String> at, boolean remind) {
        IMMessage msg = MessageBuilder.createTextMessage(sessionId, new SessionTypeMapper(imSessionType).toSessionTypeEnum(), text);
        // Push text is the nickname, a colon and the full message text, so a user Ann sending hi
        // yields Ann:hi.
        msg.setPushContent(UserSession.getInstance().getUser().getNickname() + ":" + text);
        // Only with remind set is a forced push to the at list configured; without remind the at
        // list is not used at all.
        if (remind) {
            MemberPushOption memberPushOption = new MemberPushOption();
            memberPushOption.setForcePushList(at);
            memberPushOption.setForcePush(true);
            msg.setMemberPushOption(memberPushOption);
            // With remind on and an empty at list, the message is treated as mentioning everyone:
            // the remote extension carries atAll=true, while the force-push list stays as it was
            // passed.
            if (CollectionUtils.isEmpty(at)) {
                Map<String, Object> payload = new HashMap<>();
                payload.put("atAll", true);
                msg.setRemoteExtension(payload);
            }
        }
        //混推
        attachPushPayload(juId, msg);

        return new IMMsgAdapter(msg);
    }

    /**
     * 创建图片消息
     *
     * @param sessionId     会话id，单聊为对方帐号(userId)，群聊为群id（如teamId）)
     * @param imSessionType 会话类型：单聊或群组
     * @param file          图片文件对象
     * @return
     */
    public static IMMsg newImageMsg(String juId, String sessionId, IMSessionType imSessionType, File file) {
        IMMessage msg = MessageBuilder.createImageMessage(sessionId, new SessionTypeMapper(imSessionType).toSessionTypeEnum(), file);
        // Media messages push a fixed label after the nickname instead of their content.
        msg.setPushContent(UserSession.getInstance().getUser().getNickname() + ":图片");
        //混推
        attachPushPayload(juId, msg);
        return new IMMsgAdapter(msg);
    }

    /**
     * 创建语音消息
     *
     * @param sessionId     会话id，单聊为对方帐号(userId)，群聊为群id（如teamId）)
     * @param imSessionType 会话类型：单聊或群组
     * @param file          语音文件对象
     * @param duration      语音文件时长，单位毫秒
     * @return
     */
    public static IMMsg newAudioMsg(String juId, String sessionId, IMSessionType imSessionType, File file, long duration) {
        IMMessage msg = MessageBuilder.createAudioMessage(sessionId, new SessionTypeMapper(imSessionType).toSessionTypeEnum(), file, duration);
        msg.setPushContent(UserSession.getInstance().getUser().getNickname() + ":语音");
        //混推
        attachPushPayload(juId, msg);
        return new IMMsgAdapter(msg);
    }

    /**
     * 创建视频消息
     *
     * @param sessionId     会话id，单聊为对方帐号(userId)，群聊为群id（如teamId）)
     * @param imSessionType 会话类型：单聊或群组
     * @param file          视频文件对象
     * @param displayName   文件名
     * @return
     */
    public static IMMsg newVideoMsg(final Context context, String juId, String sessionId, IMSessionType imSessionType, File file, String displayName) {
        SessionTypeEnum sessionTypeEnum = new SessionTypeMapper(imSessionType).toSessionTypeEnum();
        // MediaPlayer.create returns null when the file cannot be opened as media, and then
        // duration, height and width all fall back to 0 instead of failing.
        MediaPlayer mp = MediaPlayer.create(context, Uri.fromFile(file));
        // getDuration gives milliseconds, matching the unit the video message expects.
        long duration = mp == null ? 0 : mp.getDuration();
        int height = mp == null ? 0 : mp.getVideoHeight();
        int width = mp == null ? 0 : mp.getVideoWidth();
        // The player is only used to read metadata, so it is released at once to free its native
        // resources before the message is built.
        if (mp != null) {
            mp.release();
        }
        // The SDK takes width before height, the reverse of the order in which they were read
        // above.
        IMMessage msg = MessageBuilder.createVideoMessage(sessionId, sessionTypeEnum, file, duration, width, height, displayName);
        msg.setPushContent(UserSession.getInstance().getUser().getNickname() + ":视频");
        //混推
        attachPushPayload(juId, msg);
        return new IMMsgAdapter(msg);
    }

    /**
     * 创建自定义消息
     *
     * @param sessionId     会话id，单聊为对方帐号(userId)，群聊为群id（如teamId）)
     * @param imSessionType 会话类型：单聊或群组
     * @param attachment    自定义消息体
     * @return
     */
    public static IMMsg newCustomMsg(String juId, String sessionId, IMSessionType imSessionType, CustomAttachment attachment) {
        IMMessage msg = MessageBuilder.createCustomMessage(sessionId, new SessionTypeMapper(imSessionType).toSessionTypeEnum(), attachment);
        // Checks run in order and the first matching attachment type wins. Any other
        // CustomAttachment subclass keeps the generic label 自定义消息, so a new attachment type needs
        // its own branch here to get a specific push text.
        String pushContent = "自定义消息";
        if (attachment instanceof LocationAttachment) {
            pushContent = "位置";
        } else if (attachment instanceof CardAttachment) {
            pushContent = "名片";
        }else if (attachment instanceof JuInviteAttachment) {
            pushContent = "局邀请";
        }else if (attachment instanceof JuShareAttachment) {
            pushContent = "局分享";
        }else if (attachment instanceof VoteAttachment) {
            pushContent = "投票";
        }
        msg.setPushContent(UserSession.getInstance().getUser().getNickname() + ":" + pushContent);
        //混推
        attachPushPayload(juId, msg);
        return new IMMsgAdapter(msg);
    }

    /**
     * 转发消息
     * @param nimMessage 原始消息
     * @param sessionId     会话id，单聊为对方帐号(userId)，群聊为群id（如teamId）)
     * @param imSessionType 会话类型：单聊或群组
     * @return
     */
    public static IMMsg newForwardMsg(IMMessage nimMessage, String sessionId, IMSessionType imSessionType) {
        // Unlike the other builders, no push text or push payload is added to the forwarded copy
        // here.
        IMMessage msg = MessageBuilder.createForwardMessage(nimMessage, sessionId, new SessionTypeMapper(imSessionType).toSessionTypeEnum());
        return new IMMsgAdapter(msg);
    }


    /**
     * 为消息附加混推负载（跳转url）
     * @param juId
     * @param nimMessage
     */
    private static void attachPushPayload(String juId, IMMessage nimMessage) {
        // 推送中不显示发送者昵称
        CustomMessageConfig config = new CustomMessageConfig();
        // The nickname already prefixes the push text, so the SDK's own sender nick is switched
        // off; setConfig installs this fresh config on the message.
        config.enablePushNick = false;
        nimMessage.setConfig(config);

        Map<String, Object> payload = new HashMap<>();
        String url = null;
        // Team pushes point at the team chat page keyed by juId and the team id. For example, juId
        // j9 in team t1 adds juID=j9 and tid=t1 to serviceUrl/juChat.
        if (nimMessage.getSessionType() == SessionTypeEnum.Team) {
            url = HttpUrlBuilder.addParam(HttpUrlBuilder.addParam(Constant.serviceUrl + "/juChat", "juID", juId),
                    "tid", nimMessage.getSessionId());
        } else if (nimMessage.getSessionType() == SessionTypeEnum.P2P) {
            // For one-to-one chats the recipient should open a chat with the sender, so friendId
            // is the current user's id, upper-cased.
            url = HttpUrlBuilder.addParam(Constant.serviceUrl + "/pChat", "friendId", UserSession.getCurrentUserId().toUpperCase());
        }
        // For any other session type url stays null, yet the cj entry is still written, holding a
        // null url.
        Map<String, String> jsonMap = new HashMap<>();
        jsonMap.put("url", url);
        payload.put("cj", jsonMap);
        // The finished payload has the shape {cj: {url: ...}}.
        nimMessage.setPushPayload(payload);
    }
}
