/*
 * A single app-wide view model that loads the whole Ju list through JuRepository and posts each
 * outcome to juListLiveData as a Result2. A success carries the list with status succeed; a
 * failure carries only the message with status failed. Neither sets an id, so getId is null for
 * list results. The instance stays for the life of the process, because no clear method exists
 * here.
 */
package com.velsarix.calltogether.chat_module.repository.ju;

import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.service.mapper.JuRepository;

import java.util.List;

public final class JusViewModel extends AndroidViewModel {
    public final MutableLiveData<Result2<List<JuPO>>> juListLiveData = new MutableLiveData<>();
    private static JusViewModel instance;
    private final JuRepository juService;

    private JusViewModel() {
        super(BaseApp.getInstance());
        juService = JuRepository.getInstance();
    }

    public static JusViewModel getInstance() {
        if (instance == null) {
            instance = new JusViewModel();
        }
        return instance;
    }

    public void loadJuList() {
        juService.loadJuList()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<JuPO>>() {
                    @Override
                    protected void onSuccess(List<JuPO> juPOS) {
                        // Status is succeed even for an empty list; Status.empty is never set
                        // here.
                        Result2<List<JuPO>> result = new Result2.Builder<List<JuPO>>()
                                .setData(juPOS)
                                .setStatus(Status.succeed)
                                .build();
                        juListLiveData.setValue(result);
                    }

                    @Override
                    protected void onFailure(String message) {
                        Result2<List<JuPO>> result = new Result2.Builder<List<JuPO>>()
                                .setStatus(Status.failed)
                                .setMessage(message)
                                .build();
                        juListLiveData.setValue(result);
                    }
                });
    }
}
