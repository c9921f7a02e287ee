package com.velsarix.calltogether.coredata.network.dto.memo;

/**
 * Common fields shared by every memo subtype; subclasses add only their type-specific payload.
 */
public class BaseMemo {
    // 消息id
    public String mid;
    // 发送人的id
    public String from;
    // sessionId
    public String sid;
    // 时间
    public float time;
    // 类型
    public int type;


}
