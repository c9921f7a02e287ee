/*
 * BaseMemo subtype whose payload is a CardAttachment held in the public obj field.
 */
package com.velsarix.calltogether.coredata.network.dto.memo;

import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.CardAttachment;

public class CardMemo extends BaseMemo {
    public CardAttachment obj;
}
