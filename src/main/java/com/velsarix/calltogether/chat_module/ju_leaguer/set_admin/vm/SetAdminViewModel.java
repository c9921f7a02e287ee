package com.velsarix.calltogether.chat_module.ju_leaguer.set_admin.vm;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.h;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.velsarix.calltogether.chat_module.ju_chat.vo.ju_leaguer.JuLeaguerVO;
import com.velsarix.calltogether.chat_module.ju_leaguer.set_admin.repository.SetAdminRepository;
import com.velsarix.calltogether.chat_module.repository.ju.JuViewModel;
import com.velsarix.calltogether.chat_module.repository.ju.Result2;
import com.velsarix.calltogether.chat_module.repository.ju.Status;
import com.velsarix.calltogether.common_library.data.LetterItem;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.coredata.service.mapper.JuRepository;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Holds the admin selection for one screen. originalAdmins is fixed after loading, while
 * currentAdmins and selectedIds change with each toggle and must stay in step.
 */
public final class SetAdminViewModel extends AndroidViewModel {

    public final h<String> errorMessage = new h<>();
    public final h<Pair<List<JuLeaguer>, List<JuLeaguer>>> adminChanges = new h<>();

    private final List<JuLeaguer> currentAdmins = new ArrayList<>();
    private final List<JuLeaguer> originalAdmins = new ArrayList<>();
    /**
     * These are the ids sent on submit, including admins that were never touched.
     */
    private final List<String> selectedIds = new ArrayList<>();
    private final SetAdminRepository repository;

    public SetAdminViewModel(@NonNull Application application) {
        super(application);
        this.repository = SetAdminRepository.getInstance();
    }

    public void loadAdmins(String juId) {
        repository.loadAdmins(juId)
                .b(rx.c.a.b())
                .a(rx.a.b.a.a())
                .b(new ApiSubscriber<List<JuLeaguer>>() {
                    @Override
                    protected void onSuccess(List<JuLeaguer> leaguers) {
                        // The loaded admins seed all three lists. If this arrives after the user
                        // has already toggled someone, that admin can end up listed twice.
                        originalAdmins.addAll(leaguers);
                        currentAdmins.addAll(leaguers);
                        for (JuLeaguer leaguer : leaguers) {
                            selectedIds.add(leaguer.id);
                        }
                    }
                });
    }

    public Observable<List<LetterItem<JuLeaguerVO>>> loadMembers(String juId) {
        return repository.loadMembers(juId);
    }

    public void addAdmin(JuLeaguer juLeaguer) {
        currentAdmins.add(juLeaguer);
        selectedIds.add(juLeaguer.id);
        publishChanges();
    }

    public void removeAdmin(JuLeaguer juLeaguer) {
        // Removal relies on JuLeaguer equality, so it only removes an entry equal to the toggled
        // object. selectedIds removes by id string and drops the first match.
        currentAdmins.remove(juLeaguer);
        selectedIds.remove(juLeaguer.id);
        publishChanges();
    }

    public void submitChanges(Context context, String juId) {
        repository.setAdmins(juId, selectedIds)
                .b(rx.c.a.b())
                .a(ResultTransformers.resultTransformer())
                .d(new Func1<Object, Observable<JuPO>>() {
                    @Override
                    public Observable<JuPO> call(Object o) {
                        return fetchJuOnResult(o);
                    }

                    public Observable<JuPO> fetchJuOnResult(Object o) {
                        return JuRepository.getInstance()
                                .fetchJu(juId, true)
                                .b(rx.c.a.b());
                    }
                })
                .a(rx.a.b.a.a())
                .b(new ApiSubscriber<JuPO>(context, true) {
                    @Override
                    protected void onSuccess(JuPO juPO) {
                        // An empty string tells the activity the call succeeded.
                        errorMessage.a("");
                        Result2<JuPO> result = new Result2.Builder<JuPO>()
                                .setData(juPO)
                                .setId(juPO.getJuId())
                                .setStatus(Status.succeed)
                                .build();
                        // The refreshed ju is pushed to the shared JuViewModel so other screens
                        // showing this ju can update.
                        JuViewModel.getInstance().juUpdateLiveData.a(result);
                    }

                    @Override
                    protected void onError(String errorMessage) {
                        SetAdminViewModel.this.errorMessage.a(errorMessage);
                        Result2<JuPO> result = new Result2.Builder<JuPO>()
                                .setStatus(Status.failed)
                                .setId(juId)
                                .setMessage(errorMessage)
                                .build();
                        JuViewModel.getInstance().juUpdateLiveData.a(result);
                    }
                });
    }

    private void publishChanges() {
        // The same list objects are sent each time, not copies, so observers see later toggles
        // through them.
        adminChanges.a(Pair.create(originalAdmins, currentAdmins));
    }

}
