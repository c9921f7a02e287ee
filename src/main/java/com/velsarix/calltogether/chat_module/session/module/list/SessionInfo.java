package com.velsarix.calltogether.chat_module.session.module.list;

import com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType;

/**
 * <p/>
 * 会话信息：会话 ID 与会话类型，由 SessionInfoBuilder 创建后不再改变
 */
public final class SessionInfo {
    private final String sessionId;
    private final IMSessionType sessionType;

    private SessionInfo(SessionInfoBuilder builder) {
        sessionId = builder.sessionId;
        sessionType = builder.sessionType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public IMSessionType getSessionType() {
        return sessionType;
    }

    public static final class SessionInfoBuilder {
        private String sessionId;
        private IMSessionType sessionType;

        public SessionInfoBuilder() {
        }

        public SessionInfoBuilder setSessionId(String val) {
            sessionId = val;
            return this;
        }

        public SessionInfoBuilder setSessionType(IMSessionType val) {
            sessionType = val;
            return this;
        }

        public SessionInfo build() {
            return new SessionInfo(this);
        }
    }
}
