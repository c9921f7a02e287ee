package com.velsarix.calltogether.coredata.im.msg;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.core.entity.msg.RevokeMsgPair;
import com.velsarix.calltogether.im_library.core.service.msg.MsgFactory;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.SelfDefineNotificationAttachment;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 消息撤回后的处理：生成提示消息，会话列表的最新消息改为"撤回了一条消息"
 */
public final class RevokeMsgHandler {

    private static final String REVOKED = "撤回了一条消息";

    private static final PublishSubject<RevokeMsgPair> REVOKED_PAIRS = PublishSubject.create();

    private RevokeMsgHandler() {
    }

    /**
     * @param tipMsg 显示在被撤回消息位置的提示消息，为 null 时在此生成
     * @return 被撤回的消息与提示消息
     */
    public static RevokeMsgPair handleRevoke(IMMsg revokeMsg, IMMsg tipMsg) {
        String senderId = revokeMsg.getFromId();
        if (tipMsg == null) {
            SelfDefineNotificationAttachment attachment = new SelfDefineNotificationAttachment();
            boolean mine = senderId == null || senderId.equals(UserSession.getCurrentUserId());
            attachment.tip = (mine ? "你" : "对方") + REVOKED;
            tipMsg = MsgFactory.newCustomMsg(null, revokeMsg.getSessionId(), revokeMsg.getSessionType(), attachment);
        }
        MsgContentProcessor.writeLatest(revokeMsg.getSessionId(), revokeMsg.getSessionType(), revokeMsg.getUUId(),
                REVOKED, senderId, revokeMsg.getTime(), MsgContentProcessor.SHOW_TYPE_ACTION);
        RevokeMsgPair pair = new RevokeMsgPair(revokeMsg, tipMsg);
        REVOKED_PAIRS.onNext(pair);
        return pair;
    }

    /**
     * 每次撤回的消息与提示消息，会话界面据此移除消息、显示提示
     */
    public static Observable<RevokeMsgPair> observeRevoked() {
        return REVOKED_PAIRS;
    }
}
