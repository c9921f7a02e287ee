/*
 * Sends a ju update through JuRepository and turns the outcome into Result2 values. Every outcome
 * goes to updateResult, which JuEditAlbumActivity observes and filters by ju id. A success is also
 * forwarded to the shared JuViewModel, so observers of that singleton learn of the change too.
 */
package com.velsarix.calltogether.chat_module.ju_album.vm;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.velsarix.calltogether.chat_module.repository.ju.JuViewModel;
import com.velsarix.calltogether.chat_module.repository.ju.Result2;
import com.velsarix.calltogether.chat_module.repository.ju.Status;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.network.dto.ju.JuUpdate;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.service.mapper.JuRepository;

public final class JuAlbumViewModel extends AndroidViewModel {
    /**
     * Carries succeed or failed results of updateJu; the id lets observers ignore results for
     * other jus.
     */
    public final MutableLiveData<Result2<JuPO>> updateResult = new MutableLiveData<>();

    public JuAlbumViewModel(@NonNull Application application) {
        super(application);
    }

    public void updateJu(final JuUpdate update) {
        JuRepository.getInstance().updateJu(update)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<JuPO>() {
                    @Override
                    protected void onSuccess(JuPO result) {
                        // On success the id comes from the returned JuPO, not from the request.
                        Result2<JuPO> juResult = new Result2.Builder<JuPO>()
                                .setData(result)
                                .setStatus(Status.succeed)
                                .setId(result.getJuId())
                                .build();
                        //发出更新成功的“消息”给观察者；观察者会收到消息中心的消息
                        updateResult.setValue(juResult);
                        // Only successes reach the shared JuViewModel; failures stay on this view
                        // model's updateResult.
                        publishResult(juResult);
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        // There is no JuPO on failure, so the id is taken from the request itself,
                        // keeping observers' id checks working.
                        Result2<JuPO> juResult = new Result2.Builder<JuPO>()
                                .setStatus(Status.failed)
                                .setMessage(errorMsg)
                                .setId(update.id)
                                .build();
                        updateResult.setValue(juResult);
                    }
                });
    }

    private void publishResult(Result2<JuPO> juResult) {
        JuViewModel.getInstance().postUpdateResult(juResult);
    }
}
