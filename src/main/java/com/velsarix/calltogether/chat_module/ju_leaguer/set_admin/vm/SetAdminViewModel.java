/*
 * Holds one ju's admin selection for the screen and submits it. originalAdmins keeps the admins as
 * loaded, currentAdmins the members selected now, and selectedIds their ids for the request.
 * loadAdmins seeds all three, while addAdmin and removeAdmin edit the current list and the ids,
 * then publish the (original, current) pair. submitChanges posts the ids, refetches the ju, and
 * reports through errorMessage and the shared JuViewModel juUpdateLiveData.
 */
package com.velsarix.calltogether.chat_module.ju_leaguer.set_admin.vm;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.velsarix.calltogether.chat_module.ju_chat.vo.ju_leaguer.JuLeaguerVO;
import com.velsarix.calltogether.chat_module.ju_leaguer.set_admin.repository.SetAdminRepository;
import com.velsarix.calltogether.chat_module.repository.ju.JuViewModel;
import com.velsarix.calltogether.chat_module.repository.ju.Result2;
import com.velsarix.calltogether.chat_module.repository.ju.Status;
import com.velsarix.calltogether.common_library.letter_index.Item;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.coredata.service.mapper.JuRepository;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public final class SetAdminViewModel extends AndroidViewModel {

    /**
     * An empty string marks a successful submit, and a non-empty value carries the failure text.
     */
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    /**
     * first is originalAdmins and second is currentAdmins. The live lists themselves are
     * published, not snapshots.
     */
    public final MutableLiveData<Pair<List<JuLeaguer>, List<JuLeaguer>>> adminChanges = new MutableLiveData<>();

    private final List<JuLeaguer> currentAdmins = new ArrayList<>();
    private final List<JuLeaguer> originalAdmins = new ArrayList<>();
    private final List<String> selectedIds = new ArrayList<>();
    private final SetAdminRepository repository;

    public SetAdminViewModel(@NonNull Application application) {
        super(application);
        this.repository = SetAdminRepository.getInstance();
    }

    /**
     * The work runs on the io scheduler but onSuccess runs on the main thread, the same thread as
     * the taps that edit these lists.
     */
    public void loadAdmins(String juId) {
        repository.loadAdmins(juId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<JuLeaguer>>() {
                    @Override
                    protected void onSuccess(List<JuLeaguer> leaguers) {
                        // The loaded admins seed all three lists once. Admins the user has already
                        // toggled in are not added a second time.
                        if (!originalAdmins.isEmpty()) {
                            return;
                        }
                        originalAdmins.addAll(leaguers);
                        for (JuLeaguer leaguer : leaguers) {
                            if (!selectedIds.contains(leaguer.id)) {
                                currentAdmins.add(leaguer);
                                selectedIds.add(leaguer.id);
                            }
                        }
                    }
                });
    }

    public Observable<List<Item<JuLeaguerVO>>> loadMembers(String juId) {
        return repository.loadMembers(juId);
    }

    /**
     * No duplicate check is made; the activity only calls this for items that were unchecked.
     */
    public void addAdmin(JuLeaguer juLeaguer) {
        currentAdmins.add(juLeaguer);
        selectedIds.add(juLeaguer.id);
        publishChanges();
    }

    public void removeAdmin(JuLeaguer juLeaguer) {
        // Removes the first element equal under JuLeaguer.equals and the first matching id string;
        // a missing entry leaves that list unchanged.
        currentAdmins.remove(juLeaguer);
        selectedIds.remove(juLeaguer.id);
        publishChanges();
    }

    /**
     * The full selectedIds list is sent. After ResultTransformers.resultTransformer() processes
     * the response, the ju is fetched again, so subscribers receive the refreshed JuPO rather than
     * the set-admin result.
     */
    public void submitChanges(Context context, String juId) {
        repository.setAdmins(juId, selectedIds)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.resultTransformer())
                .flatMap(new Func1<Object, Observable<JuPO>>() {
                    @Override
                    public Observable<JuPO> call(Object o) {
                        return fetchJuOnResult(o);
                    }

                    public Observable<JuPO> fetchJuOnResult(Object o) {
                        return JuRepository.getInstance()
                                .fetchJu(juId, true)
                                .subscribeOn(rx.schedulers.Schedulers.io());
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<JuPO>(context, true) {
                    @Override
                    protected void onSuccess(JuPO juPO) {
                        // Set before the broadcast; the activity reacts to "" by finishing.
                        errorMessage.setValue("");
                        Result2<JuPO> result = new Result2.Builder<JuPO>()
                                .setData(juPO)
                                .setId(juPO.getJuId())
                                .setStatus(Status.succeed)
                                .build();
                        // Other observers of juUpdateLiveData get the refreshed ju with a succeed
                        // status, keyed by the fetched PO's own ju id.
                        JuViewModel.getInstance().juUpdateLiveData.setValue(result);
                    }

                    @Override
                    protected void onError(String errorMessage) {
                        // The parameter shadows the field, so the field is reached through the
                        // outer instance.
                        SetAdminViewModel.this.errorMessage.setValue(errorMessage);
                        Result2<JuPO> result = new Result2.Builder<JuPO>()
                                .setStatus(Status.failed)
                                .setId(juId)
                                .setMessage(errorMessage)
                                .build();
                        // Failures are broadcast too, keyed by the requested juId because no JuPO
                        // exists.
                        JuViewModel.getInstance().juUpdateLiveData.setValue(result);
                    }
                });
    }

    private void publishChanges() {
        adminChanges.setValue(Pair.create(originalAdmins, currentAdmins));
    }

}
