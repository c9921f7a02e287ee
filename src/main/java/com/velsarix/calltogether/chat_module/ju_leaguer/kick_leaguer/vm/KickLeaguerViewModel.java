/*
 * Holds the members chosen for removal and runs the kick request for them. addLeaguer and
 * removeLeaguer update two parallel lists, the member objects for display and their ids for the
 * request, and republish the member list through leaguers. kickLeaguers sends the ids through
 * KickLeaguerRepository and reports back through toastMessage. On success it also broadcasts the
 * refreshed ju to JuViewModel.
 */
package com.velsarix.calltogether.chat_module.ju_leaguer.kick_leaguer.vm;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.NonNull;

import com.velsarix.calltogether.chat_module.ju_chat.vo.ju_leaguer.JuLeaguerVO;
import com.velsarix.calltogether.chat_module.ju_leaguer.kick_leaguer.repository.KickLeaguerRepository;
import com.velsarix.calltogether.chat_module.repository.ju.JuViewModel;
import com.velsarix.calltogether.chat_module.repository.ju.Result2;
import com.velsarix.calltogether.chat_module.repository.ju.Status;
import com.velsarix.calltogether.common_library.letter_index.Item;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

// 踢出成员ViewModel
public final class KickLeaguerViewModel extends AndroidViewModel {

    public final MutableLiveData<String> toastMessage = new MutableLiveData<>();   // 提示信息livedata
    public final MutableLiveData<List<JuLeaguer>> leaguers = new MutableLiveData<>();   // 已选成员livedata
    /**
     * The same list instance is set on leaguers each time, so observers receive one shared list
     * that later adds and removes keep changing.
     */
    private List<JuLeaguer> selectedLeaguers = new ArrayList<>(); // 已选中的成员列表
    /**
     * Kept in step with selectedLeaguers by the add and remove methods, and this is the list
     * kickLeaguers sends.
     */
    private List<String> selectedIds = new ArrayList<>();   // 已选中的用户id列表
    private KickLeaguerRepository repository;

    public KickLeaguerViewModel(@NonNull Application application) {
        super(application);
        this.repository = KickLeaguerRepository.getInstance();
    }

    // 载入已选中成员
    public void refresh() {
        leaguers.setValue(selectedLeaguers);
    }

    // 添加选中成员
    public void addLeaguer(JuLeaguer leaguer) {
        selectedLeaguers.add(leaguer);
        // setValue must run on the main thread, which matches calls from the activity's click
        // handler.
        leaguers.setValue(selectedLeaguers);
        selectedIds.add(leaguer.id);
    }

    // 删除已选中成员
    public void removeLeaguer(JuLeaguer leaguer) {
        selectedLeaguers.remove(leaguer);
        leaguers.setValue(selectedLeaguers);
        selectedIds.remove(leaguer.id);
    }

    // 载入局成员
    public Observable<List<Item<JuLeaguerVO>>> loadMembers(String juId) {
        return repository.loadLeaguers(juId);
    }

    // 踢出选中局成员
    public void kickLeaguers(Context context, String juId) {
        // The request runs on an io thread and results come back on the main thread, where
        // setValue is allowed.
        repository
                .kickMembers(juId, selectedIds)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<JuPO>(context, true) {
                    @Override
                    protected void onSuccess(JuPO juPO) {
                        // Empty text is set before posting, and the activity treats empty text as
                        // success and finishes.
                        toastMessage.setValue("");
                        JuViewModel.getInstance().postUpdateResult(new Result2.Builder<JuPO>()
                                .setData(juPO).setId(juPO.getJuId()).setStatus(Status.succeed).build());
                    }

                    @Override
                    protected void onError(String message) {
                        toastMessage.setValue(message);
                    }
                });
    }
}
