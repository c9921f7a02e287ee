/*
 * Maps the library's session type to the platform enum, with P2P to P2P and TEAM to Team.
 */
package com.velsarix.calltogether.im_library.impl.netease.entity.msg.mapper;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType;

/**
 * Map {@link com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType} to {@link SessionTypeEnum}
 */

public final class SessionTypeMapper {
    private final IMSessionType sessionType;

    public SessionTypeMapper(IMSessionType sessionType) {
        this.sessionType = sessionType;
    }

    public SessionTypeEnum toSessionTypeEnum() {
        SessionTypeEnum stm = null;
        // A value other than P2P or TEAM returns null; a null session type throws
        // NullPointerException at this switch.
        switch (sessionType) {
            case P2P:
                stm = SessionTypeEnum.P2P;
                break;
            case TEAM:
                stm = SessionTypeEnum.Team;
                break;
            default:
                break;
        }
        return stm;
    }
}
