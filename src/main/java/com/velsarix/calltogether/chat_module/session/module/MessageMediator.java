/*
 * Receives each outgoing message from the input side, shows it in the message panel and decides
 * whether it goes out over the network. A P2P message to a session whose upper-cased id
 * FriendUtils does not report as special is marked Failed, shown, and saved locally through
 * MsgService, never sent; a friend-verify message is then shown after it. Every other message is
 * shown first and then sent through ImFacade, with work on the io scheduler and results on the
 * Android main thread. setMessagePanelEx must be called before sendMessage or updateMsgStatus,
 * since both use the panel directly.
 */
package com.velsarix.calltogether.chat_module.session.module;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velsarix.calltogether.chat_module.session.module.input.InputEx;
import com.velsarix.calltogether.chat_module.session.module.list.IMessagePanelEx;
import com.velsarix.calltogether.coredata.cathe.FriendUtils;
import com.velsarix.calltogether.coredata.im.ImFacade;
import com.velsarix.calltogether.coredata.im.msg.FriendMsgHelper;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsgStatus;
import com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType;

/**
 * <p/>
 * 中介者实现
 */

public final class MessageMediator implements IMediator {

    private InputEx inputEx;
    private IMessagePanelEx messagePanel;
    private final ImFacade messageSender = ImFacade.getInstance();

    @Override
    public void sendMessage(IMMsg message) {
        if (message.getSessionType() == IMSessionType.P2P) {
            String friendId = message.getSessionId().toUpperCase();
            if (!FriendUtils.isSpecialFriend(friendId)) {
                // The status is set before the panel receives the message, so the panel shows it
                // as failed from the start.
                message.setMessageStatus(IMMsgStatus.Failed);  // 提前设置好消息状态
                messagePanel.sendMessage(message);
                NIMClient.getService(MsgService.class).saveMessageToLocal((IMMessage)message.getDelegate(), false);
                // The verify message is built for the same upper-cased id that was checked, and it
                // is only added to the panel, not sent.
                IMMsg verifyMsg = FriendMsgHelper.createFriendVerifyMsg(friendId);
                messagePanel.sendMessage(verifyMsg);
                return;
            }
        }
        // The panel is updated before the network call, so the message appears at once whatever
        // the send result turns out to be.
        messagePanel.sendMessage(message);

        messageSender.sendMessage(message).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber());
    }

    @Override
    public void updateMsgStatus(IMMsg msg) {
       messagePanel.updateMsgStatus(msg);
    }

    @Override
    public IMediator setMessagePanelEx(IMessagePanelEx messagePanelEx) {
        this.messagePanel = messagePanelEx;
        return this;
    }

    @Override
    public IMediator setInputEx(InputEx inputEx) {
        this.inputEx = inputEx;
        return this;
    }
}
