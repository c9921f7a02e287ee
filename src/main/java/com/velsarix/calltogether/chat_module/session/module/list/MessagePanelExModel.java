/*
 * ViewModel that gives a chat panel access to the shared SessionMsgRepository. It offers paged
 * message queries around an anchor in a chosen direction, a stream of newly received messages, and
 * clearing a session. Each returned Observable subscribes on the io scheduler and delivers on the
 * Android main thread, so subscribers can update views directly.
 */
package com.velsarix.calltogether.chat_module.session.module.list;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

import com.velsarix.calltogether.coredata.network.api.JuApi;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.core.entity.msg.IMQueryDirection;
import com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class MessagePanelExModel extends AndroidViewModel {
    private final SessionMsgRepository repository;
    private final JuApi juApi;

    public MessagePanelExModel(@NonNull Application application) {
        super(application);
        // The repository comes from a shared getInstance, so this model keeps no message state of
        // its own.
        repository = SessionMsgRepository.getInstance();
        juApi = RetrofitStore.getInstance().getApiService().provideApi(JuApi.class);
    }

    public Observable<List<IMMsg>> queryMessages(IMMsg anchor, IMQueryDirection direction, int limit, boolean includeAnchor) {
        // Delegates to the repository's queryRecent and passes anchor, direction, limit and
        // includeAnchor through unchanged.
        return repository.queryRecent(anchor, direction, limit, includeAnchor)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<IMMsg>> queryNewMessages(IMMsg anchor, IMQueryDirection direction, int limit, boolean includeAnchor) {
        // Delegates to the repository's queryHistory with the same arguments passed through
        // unchanged.
        return repository.queryHistory(anchor, direction, limit, includeAnchor)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<IMMsg> observeReceivedMessages() {
        return repository.getLatestMessage().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void resetSession(String sessionId, IMSessionType sessionType) {
        // Runs synchronously on the calling thread; no scheduler is applied, unlike the queries.
        repository.clearSession(sessionId, sessionType);
    }
}
