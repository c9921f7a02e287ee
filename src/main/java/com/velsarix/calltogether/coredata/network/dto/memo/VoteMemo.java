/*
 * BaseMemo subtype whose payload is a VoteAttachment held in the public obj field.
 */
package com.velsarix.calltogether.coredata.network.dto.memo;

import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.VoteAttachment;

public class VoteMemo extends BaseMemo {
    public VoteAttachment obj;
}
