package com.velsarix.calltogether.coredata.im.msg;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.coredata.db.po.ChatterPO;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.db.store.ChatterStore;
import com.velsarix.calltogether.coredata.db.store.JuStore;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.SelfDefineNotificationAttachment;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * 把一条消息写成会话列表里的最新消息（单聊写 ChatterPO，局聊写 JuPO）
 */
public final class MsgContentProcessor {

    /**
     * 最新消息的显示方式：0 "发送人:内容"，1 "发送人"+内容（如"你撤回了一条消息"），2 只显示内容（系统提示）
     */
    static final int SHOW_TYPE_NORMAL = 0;
    static final int SHOW_TYPE_ACTION = 1;
    static final int SHOW_TYPE_TIP = 2;

    private MsgContentProcessor() {
    }

    public static Observable<Object> process(IMMsg msg) {
        return process(msg, msg.getSessionId(), msg.getSessionType());
    }

    /**
     * @param msg 会话的最后一条消息，为 null 时清空该会话的最新消息
     */
    public static Observable<Object> process(final IMMsg msg, final String sessionId, final IMSessionType sessionType) {
        return Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() {
                updateSession(msg, sessionId, sessionType);
                return sessionId;
            }
        });
    }

    static void updateSession(IMMsg msg, String sessionId, IMSessionType sessionType) {
        if (msg == null) {
            writeLatest(sessionId, sessionType, null, null, null, null, null);
        } else {
            int showType = msg.getMsgType() == 15 ? SHOW_TYPE_TIP : SHOW_TYPE_NORMAL;
            writeLatest(sessionId, sessionType, msg.getUUId(), summaryOf(msg), msg.getFromId(), msg.getTime(), showType);
        }
    }

    /**
     * 写入会话的最新消息；局聊只更新本地已有的局
     */
    static void writeLatest(String sessionId, IMSessionType sessionType, String msgId, String content,
                            String senderId, Long time, Integer showType) {
        if (sessionType == IMSessionType.P2P) {
            ChatterStore.ChatterDBService service = ChatterStore.getInstance().createDBService();
            String friendId = sessionId.toUpperCase();
            ChatterPO po = service.find(friendId);
            if (po == null) {
                po = new ChatterPO();
                po.setOwnerId(UserSession.getCurrentUserId());
                po.setFriendId(friendId);
            }
            po.setLatestMessageId(msgId);
            po.setLatestMessageContent(content);
            po.setLatestMessageSenderId(senderId);
            po.setLatestMessageTimestamp(time);
            po.setLatestMessageShowType(showType);
            service.updateLastUpdateTime(po);
            service.insertOrReplace(po);
        } else if (sessionType == IMSessionType.TEAM) {
            JuStore.JuDBService service = JuStore.getInstance().createDBService();
            JuPO po = service.searchJuBySessionId(sessionId);
            if (po == null) {
                return;
            }
            po.setLatestMessageId(msgId);
            po.setLatestMessageContent(content);
            po.setLatestMessageSenderId(senderId);
            po.setLatestMessageTimestamp(time);
            po.setLatestMessageShowType(showType);
            service.updateLastUpdateTime(po);
            service.insertOrReplace(po);
        }
    }

    /**
     * 会话列表里显示的消息摘要；消息类型见 MsgTypeMapper
     */
    static String summaryOf(IMMsg msg) {
        switch (msg.getMsgType()) {
            case 3:
            case 4:
                return "[图片]";
            case 5:
            case 6:
                return "[位置]";
            case 7:
            case 8:
                return "[名片]";
            case 9:
            case 10:
                return "[局邀请]";
            case 11:
            case 12:
                return "[局分享]";
            case 13:
            case 14:
                return "[投票]";
            case 15:
                Object attachment = msg.getAttachment();
                return attachment instanceof SelfDefineNotificationAttachment
                        ? ((SelfDefineNotificationAttachment) attachment).tip : msg.getContent();
            case 17:
            case 18:
                return "[语音]";
            case 19:
            case 20:
                return "[视频]";
            case 21:
            case 22:
                return "[语音通话]";
            default:
                return msg.getContent();
        }
    }
}
