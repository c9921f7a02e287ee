/*
 * Contract that links a session's input module and message panel: it sends messages, updates their
 * status, and its two setters return the mediator so calls can be chained.
 */
package com.velsarix.calltogether.chat_module.session.module;

import com.velsarix.calltogether.chat_module.session.module.input.InputEx;
import com.velsarix.calltogether.chat_module.session.module.list.IMessagePanelEx;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;

/**
 * <p/>
 * 中介者抽象
 */

public interface IMediator {

    void sendMessage(IMMsg msg);

    void updateMsgStatus(IMMsg msg);

    IMediator setMessagePanelEx(IMessagePanelEx messagePanelEx);

    IMediator setInputEx(InputEx inputEx);

}
