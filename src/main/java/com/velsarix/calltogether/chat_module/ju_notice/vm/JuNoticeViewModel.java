/*
 * Sends a notice update for a ju and reports the outcome as a Result2<JuPO> in noticeData, which
 * EditJuNoticeActivity observes. A success is also forwarded to the shared JuViewModel, so other
 * screens that watch that ju get the new data. A failure is reported only here.
 */
package com.velsarix.calltogether.chat_module.ju_notice.vm;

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

import rx.android.schedulers.AndroidSchedulers;

public final class JuNoticeViewModel extends AndroidViewModel {

    /**
     * Holds Result2 values tagged with a ju id; the edit screen matches that id against its own
     * juId before acting.
     */
    public final MutableLiveData<Result2<JuPO>> noticeData = new MutableLiveData<>();

    public JuNoticeViewModel(@NonNull Application application) {
        super(application);
    }

    public void updateNotice(final JuUpdate update) {
        JuRepository.getInstance().updateJu(update)
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<JuPO>() {
                    @Override
                    protected void onSuccess(JuPO ju) {
                        Result2<JuPO> data = new Result2.Builder<JuPO>()
                                .setData(ju).setStatus(Status.succeed)
                                .setId(ju.getJuId())
                                .build();
                        noticeData.setValue(data);
                        postToJuViewModel(data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        Result2<JuPO> result = new Result2.Builder<JuPO>()
                                .setStatus(Status.failed).setMessage(msg)
                                .setId(update.id)
                                .build();
                        noticeData.setValue(result);
                    }
                });
    }

    private void postToJuViewModel(final Result2<JuPO> data) {
        JuViewModel.getInstance().postUpdateResult(data);
    }
}
