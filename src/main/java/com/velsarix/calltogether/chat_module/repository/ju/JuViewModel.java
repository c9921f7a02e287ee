/*
 * A single app-wide view model, built on BaseApp rather than per screen, that loads and updates
 * one Ju through JuRepository. Each outcome is wrapped in a Result2 carrying status succeed or
 * failed and the Ju id. Fetch outcomes go to juLiveData and update outcomes go to
 * juUpdateLiveData, so observers of one never see the other's results. postUpdateResult feeds the
 * update stream without a repository call. clearInstance discards the instance, so the next
 * getInstance builds a new one with new holders that old observers do not see.
 */
package com.velsarix.calltogether.chat_module.repository.ju;

import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.network.dto.ju.JuUpdate;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.service.mapper.JuRepository;

public final class JuViewModel extends AndroidViewModel {
    public final MutableLiveData<Result2<JuPO>> juLiveData = new MutableLiveData<>();
    public final MutableLiveData<Result2<JuPO>> juUpdateLiveData = new MutableLiveData<>();
    private final JuRepository juService;
    /**
     * Created on the first getInstance call and kept until clearInstance sets it back to null.
     */
    private static JuViewModel instance;

    private JuViewModel() {
        super(BaseApp.getInstance());
        juService = JuRepository.getInstance();
    }

    public static JuViewModel getInstance() {
        if (instance == null) {
            instance = new JuViewModel();
        }
        return instance;
    }


    /**
     * Same as fetchJu with refresh false.
     */
    public void loadJu(String id) {
        fetchJu(id, false);
    }

    public void fetchJu(String id, boolean refresh) {
        juService.fetchJu(id, refresh)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<JuPO>() {
                    @Override
                    protected void onSuccess(JuPO juPO) {
                        // On success, the id comes from the returned JuPO.
                        Result2<JuPO> result = new Result2.Builder<JuPO>()
                                .setData(juPO)
                                .setStatus(Status.succeed)
                                .setId(juPO.getJuId())
                                .build();
                        juLiveData.setValue(result);
                    }

                    @Override
                    protected void onFailure(String message) {
                        // On failure there is no data. The id is the requested id, so observers
                        // can still tell which Ju failed.
                        Result2<JuPO> result = new Result2.Builder<JuPO>()
                                .setStatus(Status.failed)
                                .setMessage(message)
                                .setId(id)
                                .build();
                        juLiveData.setValue(result);
                    }
                });
    }

    public void updateJu(JuUpdate update) {
        juService.updateJu(update)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<JuPO>() {
                    @Override
                    protected void onSuccess(JuPO juPO) {
                        Result2<JuPO> result = new Result2.Builder<JuPO>()
                                .setData(juPO)
                                .setStatus(Status.succeed)
                                .setId(juPO.getJuId())
                                .build();
                        juUpdateLiveData.setValue(result);
                    }

                    @Override
                    protected void onFailure(String message) {
                        Result2<JuPO> result = new Result2.Builder<JuPO>()
                                .setStatus(Status.failed)
                                .setMessage(message)
                                .setId(update.id)
                                .build();
                        juUpdateLiveData.setValue(result);
                    }
                });
    }

    /**
     * Pushes a caller-made result straight to the update observers.
     */
    public void postUpdateResult(Result2<JuPO> result) {
        juUpdateLiveData.setValue(result);
    }

    public static void clearInstance() {
        instance = null;
    }
}
