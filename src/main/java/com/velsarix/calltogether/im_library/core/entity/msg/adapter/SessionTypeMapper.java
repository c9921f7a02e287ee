/*
 * Maps the message's SDK session type to IMSessionType for IMMsgAdapter. P2P and Team carry over,
 * any other session type gives null, and a null session type throws NullPointerException in the
 * switch.
 */
package com.velsarix.calltogether.im_library.core.entity.msg.adapter;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType;

public final class SessionTypeMapper {
    private final IMMessage message;

    public SessionTypeMapper(IMMessage message){
        this.message = message;
    }

    public IMSessionType toSessionType(){
        IMSessionType sessionType = null;

        switch (message.getSessionType()){
            case P2P:
                sessionType = IMSessionType.P2P;
                break;
            case Team:
                sessionType = IMSessionType.TEAM;
                break;
            default:
                break;
        }
        return sessionType;
    }
}
