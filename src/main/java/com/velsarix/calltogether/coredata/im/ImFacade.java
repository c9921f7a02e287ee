package com.velsarix.calltogether.coredata.im;

import com.netease.nimlib.sdk.search.model.MsgIndexRecord;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.coredata.im.msg.MsgRepository;
import com.velsarix.calltogether.coredata.network.api.UserApi;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.im_library.core.IMManager;
import com.velsarix.calltogether.im_library.core.entity.auth.IMLoginInfo;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.core.entity.msg.IMQueryDirection;
import com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType;
import com.velsarix.calltogether.im_library.core.service.IMServiceFactory;
import com.velsarix.calltogether.im_library.core.service.msg.IMMsgService;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * IM 门面：登录、登出和会话消息，全部经由 IMManager 的服务
 */
public final class ImFacade {

    private ImFacade() {
    }

    public static ImFacade getInstance() {
        return ImFacadeHolder.sINSTANCE;
    }

    private IMServiceFactory services() {
        return IMManager.getInstance().getServiceFactory();
    }

    private IMMsgService msgService() {
        return services().createIMMsgService();
    }

    /**
     * 用服务端下发的 token 登录 IM；IM 帐号为当前用户 id 的小写
     */
    public Observable<IMLoginInfo> login() {
        return RetrofitStore.getInstance().getApiService().provideApi(UserApi.class)
                .getIMToken()
                .compose(ResultTransformers.<Map<String, String>>resultTransformer())
                .flatMap(new Func1<Map<String, String>, Observable<IMLoginInfo>>() {
                    @Override
                    public Observable<IMLoginInfo> call(Map<String, String> tokenInfo) {
                        return services().createIMAuthService()
                                .login(UserSession.getCurrentUserId().toLowerCase(), tokenInfo.get("token"));
                    }
                });
    }

    public void logout() {
        services().createIMAuthService().logout();
    }

    public Observable<Void> sendMessage(IMMsg msg) {
        return MsgRepository.getInstance().sendMessage(msg, false);
    }

    public void setChatAccount(String account, IMSessionType sessionType) {
        msgService().setChatAccount(account, sessionType);
    }

    public Observable<List<IMMsg>> observeReceiveMessages() {
        return msgService().observeReceiveMessages();
    }

    public Observable<IMMsg> observeMsgStatus() {
        return msgService().observeMsgStatus();
    }

    public void updateMessageStatus(IMMsg msg) {
        msgService().updateMessageStatus(msg);
    }

    public Observable<List<IMMsg>> loadHistoryMessages(IMMsg anchor, IMQueryDirection direction, int limit, boolean persist) {
        return msgService().loadHistoryMessages(anchor, direction, limit, persist);
    }

    public Observable<List<MsgIndexRecord>> searchAllSession(String key, int maxReturnCount) {
        return services().createLuceneService().searchAllSession(key, maxReturnCount);
    }

    private static final class ImFacadeHolder {
        private static final ImFacade sINSTANCE = new ImFacade();
    }
}
