/*
 * Hands out the NetEase-backed auth, message and search services through the IMServiceFactory
 * interface. Each create method looks its service up by Type through getService and registers a
 * new instance only when that lookup returns null. It then returns the looked-up value cast to the
 * matching interface, so repeated calls reuse what was registered. Instances come only from
 * createFactory, because the constructor is private.
 */
package com.velsarix.calltogether.im_library.impl.netease.client;

import com.velsarix.calltogether.im_library.core.service.AbstractServiceFactory;
import com.velsarix.calltogether.im_library.core.service.IMServiceFactory;
import com.velsarix.calltogether.im_library.core.service.auth.IMAuthService;
import com.velsarix.calltogether.im_library.core.service.msg.IMLuceneService;
import com.velsarix.calltogether.im_library.core.service.msg.IMMsgService;
import com.velsarix.calltogether.im_library.impl.netease.service.auth.NeteaseAuthService;
import com.velsarix.calltogether.im_library.impl.netease.service.msg.NimLuceneService;
import com.velsarix.calltogether.im_library.impl.netease.service.msg.NimMsgService;

/**
 * 网易实现了IMServiceFactory的类
 */

public final class NeteaseServiceFactory extends AbstractServiceFactory {
    public static IMServiceFactory createFactory() {
        return new NeteaseServiceFactory();
    }

    private NeteaseServiceFactory() {
    }

    @Override
    public IMAuthService createIMAuthService() {
        if (getService(IMServiceFactory.Type.AuthService) == null) {
            // The auth service comes from its own getInstance, while the message and search
            // services are built with create.
            registerService(IMServiceFactory.Type.AuthService, NeteaseAuthService.getInstance());
        }
        return (IMAuthService) getService(IMServiceFactory.Type.AuthService);
    }

    @Override
    public IMMsgService createIMMsgService() {
        if (getService(IMServiceFactory.Type.MsgService) == null) {
            registerService(IMServiceFactory.Type.MsgService, NimMsgService.create());
        }
        return (IMMsgService) getService(IMServiceFactory.Type.MsgService);
    }

    @Override
    public IMLuceneService createLuceneService() {
        if (getService(IMServiceFactory.Type.LuceneService) == null) {
            registerService(IMServiceFactory.Type.LuceneService, NimLuceneService.create());
        }
        return (IMLuceneService) getService(IMServiceFactory.Type.LuceneService);
    }
}
