/*
 * Maps an IMMsgStatus to the platform MsgStatusEnum: Sending, Succeed, Failed and Read map to
 * sending, success, fail and read.
 */
package com.velsarix.calltogether.im_library.impl.netease.entity.msg.mapper;

import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsgStatus;

public final class MsgStatusMapper {
    private IMMsgStatus status;

    public MsgStatusMapper(IMMsgStatus status) {
        this.status = status;
    }

    public MsgStatusEnum toMsgStatusEnum() {
        MsgStatusEnum statusEnum = null;
        // Any other status gives null, and a null status throws NullPointerException at this
        // switch.
        switch (status) {
            case Sending:
                statusEnum = MsgStatusEnum.sending;
                break;
            case Succeed:
                statusEnum = MsgStatusEnum.success;
                break;
            case Failed:
                statusEnum = MsgStatusEnum.fail;
                break;
            case Read:
                statusEnum = MsgStatusEnum.read;
                break;
            default:
                break;
        }
        return statusEnum;
    }
}
