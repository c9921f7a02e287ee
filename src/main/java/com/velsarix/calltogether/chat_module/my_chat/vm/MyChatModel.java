package com.velsarix.calltogether.chat_module.my_chat.vm;

import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.coredata.db.po.ChatterPO;
import com.velsarix.calltogether.coredata.db.store.ChatterStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 聊天模型数据（上端消息列表）
 */

public final class MyChatModel extends AndroidViewModel {
    /**
     * A single process-wide instance is built on the application object instead of a
     * ViewModelProvider, so it outlives any one screen.
     */
    private MyChatModel() {
        super(BaseApp.getInstance());
    }

    /**
     * The holder class defers creating the instance until getInstance is first called, and the
     * class loader makes that creation thread-safe.
     */
    private static final class Holder {
        private static final MyChatModel INSTANCE = new MyChatModel();
    }

    public static MyChatModel getInstance() {
        return Holder.INSTANCE;
    }

    /*---------------------method---------------------*/
    public void loadChatters() {
        // The database read runs on a background scheduler and the result is delivered on the main
        // thread, then pushed to chatterList for observers. Each call starts a new independent
        // load.
        Observable.create(new Observable.OnSubscribe<List<ChatterPO>>() {
            @Override
            public void call(Subscriber<? super List<ChatterPO>> subscriber) {
                subscriber.onNext(ChatterStore.getInstance().createDBService().loadAll());
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<ChatterPO>>() {
                    @Override
                    protected void onSuccess(List<ChatterPO> chatters) {
                        chatterList.setValue(chatters);
                    }
                });
    }

    public void addAssistant2() {
        ChatterStore.getInstance().createDBService().addAssistant();
    }

    /*-------------------field-------------------*/
    public final MutableLiveData<List<ChatterPO>> chatterList=new MutableLiveData<>();
}
