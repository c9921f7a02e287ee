package com.velsarix.calltogether.coredata.im.msg;

import com.velsarix.calltogether.im_library.core.IMManager;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType;
import com.velsarix.calltogether.im_library.core.service.msg.IMMsgService;

import rx.Observable;
import rx.functions.Action0;

/**
 * 消息的发送、撤回、删除与查询
 */
public final class MsgRepository {

    private MsgRepository() {
    }

    public static MsgRepository getInstance() {
        return MsgRepositoryHolder.sINSTANCE;
    }

    private IMMsgService msgService() {
        return IMManager.getInstance().getServiceFactory().createIMMsgService();
    }

    /**
     * 发送成功后更新会话列表中的最新消息
     */
    public Observable<Void> sendMessage(final IMMsg msg, boolean resend) {
        return msgService().sendMessage(msg, resend)
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        MsgContentProcessor.updateSession(msg, msg.getSessionId(), msg.getSessionType());
                    }
                });
    }

    public Observable<Void> revokeMessage(IMMsg msg) {
        return msgService().revokeMessage(msg);
    }

    public void deleteMessage(IMMsg msg) {
        msgService().deleteMessage(msg);
    }

    public void clearChattingRecord(String sessionId, IMSessionType sessionType) {
        msgService().clearChattingRecord(sessionId, sessionType);
    }

    public IMMsg queryMessageByUuid(String uuid) {
        return msgService().queryMessageListByUuidBlock(uuid);
    }

    private static final class MsgRepositoryHolder {
        private static final MsgRepository sINSTANCE = new MsgRepository();
    }
}
