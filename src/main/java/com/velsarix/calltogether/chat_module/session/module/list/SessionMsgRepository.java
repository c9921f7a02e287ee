package com.velsarix.calltogether.chat_module.session.module.list;

import com.velsarix.calltogether.coredata.im.ImFacade;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.core.entity.msg.IMQueryDirection;
import com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType;

import java.util.List;

import rx.Observable;

/**
 * Thin wrapper over ImFacade. getInstance returns a new object on every call, though all instances
 * share the same facade.
 */
public final class SessionMsgRepository {

    public static SessionMsgRepository getInstance() {
        return new SessionMsgRepository();
    }

    private ImFacade imService;

    private SessionMsgRepository() {
        imService = ImFacade.getInstance();
    }

    /**
     * observe incoming message
     *
     * @return incoming message
     */
    public Observable<IMMsg> getLatestMessage() {
        return imService.observeMsgStatus();
    }

    /**
     * query more recent messages
     *
     * @param msg       pivot message
     * @param direction query direction
     * @param limit     limit
     * @param loadLocal load local
     * @return recent message list
     */
    public Observable<List<IMMsg>> queryRecent(IMMsg msg, IMQueryDirection direction,
                                               int limit, boolean loadLocal) {
        // Same call as queryHistory; the two differ only in intent.
        return imService.loadHistoryMessages(msg, direction, limit, loadLocal);
    }

    /**
     * query histories
     *
     * @param msg       pivot message
     * @param direction query direction
     * @param limit     limit
     * @param loadLocal load only local histories
     * @return histories
     */
    public Observable<List<IMMsg>> queryHistory(IMMsg msg, IMQueryDirection direction,
                                                int limit, boolean loadLocal) {
        return imService.loadHistoryMessages(msg, direction, limit, loadLocal);
    }

    /**
     * clear current session
     *
     * @param sessionId   session id
     * @param sessionType session type
     */
    public void clearSession(String sessionId, IMSessionType sessionType) {
        // Clears the session by setting the chat account on the facade; the shown code calls
        // nothing else.
        imService.setChatAccount(sessionId, sessionType);
    }

}
