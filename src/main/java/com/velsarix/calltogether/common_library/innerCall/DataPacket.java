/*
 * Base type of the messages the H5 page sends; subclasses carry each message's payload.
 */
package com.velsarix.calltogether.common_library.innerCall;

import java.io.Serializable;

/**
 * 用户H5端主动发送消息的数据结构
 */

public class DataPacket implements Serializable {
    private static final long serialVersionUID = 334079639274569237L;

    public String m;  // 消息类型
}
