/*
 * Maps the SDK message direction to the library's: only Out becomes Send, and every other value,
 * including null, becomes Receive.
 */
package com.velsarix.calltogether.im_library.core.entity.msg.adapter;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsgDirection;

public final class MsgDirectionMapper {
    private final IMMessage message;

    public MsgDirectionMapper(IMMessage message){
        this.message = message;
    }

    public IMMsgDirection toDirection(){
        return message.getDirect()== MsgDirectionEnum.Out? IMMsgDirection.Send:IMMsgDirection.Receive;
    }



}
