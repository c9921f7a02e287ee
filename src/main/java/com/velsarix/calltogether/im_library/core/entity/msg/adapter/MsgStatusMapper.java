/*
 * Turns the wrapped message's SDK status into the library's IMMsgStatus for
 * IMMsgAdapter.getIMMsgStatus.
 */
package com.velsarix.calltogether.im_library.core.entity.msg.adapter;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsgStatus;

public final class MsgStatusMapper {
    private final IMMessage message;

    public MsgStatusMapper(IMMessage message){
        this.message = message;
    }

    public IMMsgStatus toStatus(){
        IMMsgStatus status = null;
        // Unread and success both map to Succeed. Any status not listed yields null, and a null
        // status throws NullPointerException from the enum switch.
        switch (message.getStatus()){
            case read:
                status = IMMsgStatus.Read;
                break;
            case unread:
                status = IMMsgStatus.Succeed;
                break;
            case fail:
                status = IMMsgStatus.Failed;
                break;
            case success:
                status = IMMsgStatus.Succeed;
                break;
            case sending:
                status = IMMsgStatus.Sending;
                break;
            default:
                break;
        }
        return status;
    }

}
