/*
 * Runs the exit and dismiss requests for a group through JuActionRepository and reports each
 * outcome on its own LiveData. Each request runs on the RxJava io scheduler and delivers its
 * result on the Android main thread. Success posts an empty string, and failure posts the message
 * passed to onFailure.
 */
package com.velsarix.calltogether.chat_module.ju_detail.vm;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.velsarix.calltogether.chat_module.ju_detail.repository.JuActionRepository;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;

public final class JuDetailViewModel extends AndroidViewModel {

    /**
     * The screen observes these fields, and each finished request of the matching kind sets one
     * value.
     */
    public final MutableLiveData<String> dismissResult = new MutableLiveData<>();
    public final MutableLiveData<String> exitResult = new MutableLiveData<>();
    private JuActionRepository repository;

    public JuDetailViewModel(@NonNull Application application) {
        super(application);
        repository = JuActionRepository.create();
    }

    public void exitJu(String juId) {
        repository.exitJu(juId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    protected void onSuccess(Object o) {
                        exitResult.setValue("");
                    }

                    @Override
                    protected void onFailure(String s) {
                        exitResult.setValue(s);
                    }
                });
    }

    public void dismissJu(String juId) {
        repository.dismissJu(juId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    protected void onSuccess(Object o) {
                        dismissResult.setValue("");
                    }

                    @Override
                    protected void onFailure(String s) {
                        dismissResult.setValue(s);
                    }
                });
    }
}
