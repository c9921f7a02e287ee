/*
 * Adds no behaviour of its own; it builds an IMMsgAdapter around the given message.
 */
package com.velsarix.calltogether.im_library.impl.netease.entity.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velsarix.calltogether.im_library.core.entity.msg.adapter.IMMsgAdapter;

/**
 * An empty im message.
 */

public class EmptyIMMsg extends IMMsgAdapter {
    public EmptyIMMsg(IMMessage imMessage) {
        super(imMessage);
    }
}
