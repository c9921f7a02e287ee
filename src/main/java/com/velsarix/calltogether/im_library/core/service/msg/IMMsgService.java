package com.velsarix.calltogether.im_library.core.service.msg;

import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.core.entity.msg.IMQueryDirection;
import com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType;

import java.util.List;

import rx.Observable;

/**
 * Message operations for one chat target; setChatAccount picks the session that the observers and
 * history queries use.
 */
public interface IMMsgService {

    /**
     * 设置聊天对象
     *
     * @param chatAcc
     * @param imSessionType
     */
    void setChatAccount(String chatAcc, IMSessionType imSessionType);

    /**
     * 接收在线消息
     */
    Observable<List<IMMsg>> observeReceiveMessages();

    /**
     * 监听消息发送状态
     */
    Observable<IMMsg> observeMsgStatus();

    /**
     * 更新消息发送状态
     */
    void updateMessageStatus(IMMsg imMsg);

    /**
     * 监听消息撤销
     */
    Observable<IMMsg> observeRevokeMessage();

    /**
     * 分页查询历史消息
     *
     * @param anchor     查询锚点。 如果direction为QueryDirectionEnum.QUERY_INTERNAL，则参考anchor的time；
     *                   direction为QueryDirectionEnum.QUERY_OLD，则可以anchor设为null，即从当前时间向前查；
     *                   direction为QueryDirectionEnum.QUERY_NEW，则可以anchor设为null，即从当前时间向后查；
     * @param direction  查询方向。direction为QueryDirectionEnum.QUERY_OLD，则向旧时间查询；
     *                   如果为QueryDirectionEnum.QUERY_NEW，则向新时间方向查询
     * @param imsgsLimit 查询返回的消息数限制，必须大于0
     * @param persist    是否将结果保存到本地DB
     */
    Observable<List<IMMsg>> loadHistoryMessages(IMMsg anchor, IMQueryDirection direction, int imsgsLimit, boolean persist);

    /**
     * 清空聊天记录
     *
     * @param sessionId     会话id
     * @param sessionTypeEnum 会话类型
     */
    void clearChattingRecord(String sessionId, IMSessionType sessionTypeEnum);

    /**
     * 根据uuid查询消息
     * @param uuid
     * @return
     */
    IMMsg queryMessageListByUuidBlock(String uuid);

    /**
     * 撤回消息
     * @param message
     */
    Observable<Void> revokeMessage(IMMsg message);

    /**
     * 发送消息
     * @param message
     * @param resend
     */
    Observable<Void> sendMessage(IMMsg message, boolean resend);

    /**
     * 删除单条消息
     * @param message
     */
    void deleteMessage(IMMsg message);
}
