package com.velsarix.calltogether.im_library.core.service;

import com.velsarix.calltogether.im_library.core.service.auth.IMAuthService;
import com.velsarix.calltogether.im_library.core.service.msg.IMLuceneService;
import com.velsarix.calltogether.im_library.core.service.msg.IMMsgService;

public interface IMServiceFactory {

    /**
     * create im auth service defined by {@link IMAuthService}
     * @return a instance of im auth service.
     */
    IMAuthService createIMAuthService();

    IMMsgService createIMMsgService();

    IMLuceneService createLuceneService();

    /**
     * These are the keys under which AbstractServiceFactory stores service instances. There is one
     * instance per key.
     */
    enum Type{
        AuthService,
        LuceneService,
        MsgService
    }
}
