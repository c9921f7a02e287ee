/*
 * BaseMemo subtype whose payload is a LocationAttachment held in the public obj field.
 */
package com.velsarix.calltogether.coredata.network.dto.memo;

import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.LocationAttachment;

public class LocationMemo extends BaseMemo {
    public LocationAttachment obj;
}
