/*
 * Sends a title update for a ju and reports the outcome twice: to updateResult for the editing
 * screen, and to the shared JuViewModel so other screens observing it learn of the change. Every
 * outcome is wrapped in a Result2 tagged with the ju id so observers can filter by it.
 */
package com.velsarix.calltogether.chat_module.ju_title.vm;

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

/**
 * <p><strong>
 * 更新聚会标题
 * </strong></p>
 */
public final class EditJuTitleViewModel extends AndroidViewModel {

    private JuRepository juService;

    @SuppressWarnings("WeakerAccess")
    public final MutableLiveData<Result2<JuPO>> updateResult = new MutableLiveData<>();

    public EditJuTitleViewModel(@NonNull Application application) {
        super(application);
        juService = JuRepository.getInstance();
    }

    public void updateTitle(final JuUpdate update) {

        juService
                .updateJu(update)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<JuPO>() {
                    @Override
                    protected void onSuccess(JuPO data) {
                        Result2<JuPO> result = new Result2.Builder<JuPO>()
                                .setData(data)
                                .setStatus(Status.succeed)
                                .setId(data.getJuId())
                                .build();
                        updateResult.setValue(result);
                        // The shared view model receives the same Result2 object that was just
                        // given to updateResult.
                        notifyResult(result);
                    }

                    @Override
                    protected void onFailure(String desc) {
                        Result2<JuPO> result = new Result2.Builder<JuPO>()
                                .setStatus(Status.failed)
                                .setMessage(desc)
                                .setId(update.id)
                                .build();
                        updateResult.setValue(result);
                        notifyResult(result);
                    }
                });

    }

    private void notifyResult(Result2<JuPO> result) {
        JuViewModel.getInstance().postUpdateResult(result);
    }
}
