/*
 * Sends a ju update request to the repository on an IO thread and handles the reply on the main
 * thread. Success and failure both become a Result2 with a status and an id. That value goes into
 * the local result LiveData and then to the shared JuViewModel singleton, so observers of either
 * get the same object.
 */
package com.velsarix.calltogether.chat_module.ju_type.vm;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.velsarix.calltogether.chat_module.repository.ju.JuViewModel;
import com.velsarix.calltogether.chat_module.repository.ju.Result2;
import com.velsarix.calltogether.chat_module.repository.ju.Status;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.dto.ju.JuUpdate;
import com.velsarix.calltogether.coredata.service.mapper.JuRepository;

public final class JuTypeSelectViewModel extends AndroidViewModel {
    public final MutableLiveData<Result2<JuPO>> result = new MutableLiveData<>();

    public JuTypeSelectViewModel(@NonNull Application application) {
        super(application);
    }

    public void submitUpdate(final JuUpdate juUpdate) {
        // The observeOn switch to the main thread is required because LiveData.setValue in the
        // callbacks must run on the main thread.
        JuRepository.getInstance().updateJu(juUpdate).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<JuPO>() {
            @Override
            protected void onSuccess(JuPO result) {
                Result2<JuPO> value = new Result2.Builder<JuPO>().setData(result).setStatus(Status.succeed).setId(result.getJuId()).build();
                JuTypeSelectViewModel.this.result.setValue(value);
                dispatchResult(value);
            }

            @Override
            protected void onFailure(String msg) {
                // A failure has no returned JuPO, so the id comes from the request itself, letting
                // listeners match the failure to the ju they asked to change.
                Result2<JuPO> value = new Result2.Builder<JuPO>().setMessage(msg).setStatus(Status.failed).setId(juUpdate.id).build();
                JuTypeSelectViewModel.this.result.setValue(value);
                dispatchResult(value);
            }
        });
    }

    private void dispatchResult(Result2<JuPO> value) {
        JuViewModel.getInstance().postUpdateResult(value);
    }
}
