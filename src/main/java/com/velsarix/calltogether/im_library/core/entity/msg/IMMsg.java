/*
 * A message view independent of any SDK: type, status, direction, session, sender, content, time
 * and attachment. getDelegate exposes the underlying implementation object, and status and
 * attachment can also be set through it.
 */
package com.velsarix.calltogether.im_library.core.entity.msg;

public interface IMMsg {
    IMMsgExtension getMsgExtension();

    int getMsgType();

    IMMsgStatus getIMMsgStatus();

    void setMessageStatus(IMMsgStatus status);

    IMMsgDirection getDirection();

    IMSessionType getSessionType();

    String getUUId();

    String getContent();

    String getFromId();

    String getSessionId();

    long getTime();

    Object getAttachment();

    void setAttachment(Object attachment);

    Object getDelegate();
}
