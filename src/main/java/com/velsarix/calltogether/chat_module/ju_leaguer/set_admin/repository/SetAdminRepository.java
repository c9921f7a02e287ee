/*
 * Reads a ju's members from the local JuRepository, shapes them for the admin-setting screen, and
 * sends the chosen admin ids to the server. loadAdmins and loadMembers both map the JuPO that
 * getJu emits. The first keeps only members with role 2. The second turns each member whose role
 * is not 1 into a letter-index Item, pre-checked when the role is 2. setAdmins posts the ju id and
 * user id list through JuApi; the repository keeps no state beyond its two service references.
 */
package com.velsarix.calltogether.chat_module.ju_leaguer.set_admin.repository;

import com.velsarix.calltogether.chat_module.ju_chat.vo.ju_leaguer.JuLeaguerVO;
import com.velsarix.calltogether.chat_module.ju_chat.vo.ju_leaguer.JuLeaguerVOImpl;
import com.velsarix.calltogether.chat_module.ju_chat.vo.ju_leaguer.StatusVO;
import com.velsarix.calltogether.chat_module.repository.ju.RequestParams;
import com.velsarix.calltogether.common_library.letter_index.Item;
import com.velsarix.calltogether.common_library.utils.http.Result;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.network.api.JuApi;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;
import com.velsarix.calltogether.coredata.service.mapper.JuRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;
import rx.Observable;
import rx.functions.Func1;

/**
 * The constructor is private, so instances come only from getInstance.
 */
@RequiredArgsConstructor(access = AccessLevel.PRIVATE)
public final class SetAdminRepository {

    private final JuRepository juService = JuRepository.getInstance();
    /**
     * The Retrofit API proxy is obtained once per repository instance, when the instance is
     * constructed.
     */
    private final JuApi juApi = RetrofitStore.getInstance().getApiService().provideApi(JuApi.class);

    /**
     * Each call builds a new repository; no instance is cached or shared.
     */
    public static SetAdminRepository getInstance() {
        return new SetAdminRepository();
    }

    public Observable<List<JuLeaguer>> loadAdmins(String juId) {
        return juService.getJu(juId)
                .map(new Func1<JuPO, List<JuLeaguer>>() {
                    @Override
                    public List<JuLeaguer> call(JuPO juPO) {
                        return filterAdmins(juPO.getJuLeaguers());
                    }
                });
    }

    public Observable<List<Item<JuLeaguerVO>>> loadMembers(String juId) {
        return juService.getJu(juId)
                .map(new Func1<JuPO, List<Item<JuLeaguerVO>>>() {
                    @Override
                    public List<Item<JuLeaguerVO>> call(JuPO juPO) {
                        return toSelectableItems(juPO.getJuLeaguers());
                    }
                });
    }

    /**
     * membersId is sent whole under "userIds", so it must hold the complete wanted admin set, not
     * just the changes.
     */
    public Observable<Result<Object>> setAdmins(String juId, List<String> membersId) {
        Map<String, Object> param = new RequestParams.Builder()
                .put("juId", juId)
                .put("userIds", membersId)
                .build().getParams();
        return juApi.setAdmin(param);
    }

    private List<JuLeaguer> filterAdmins(List<JuLeaguer> leaguers) {
        List<JuLeaguer> admins = new ArrayList<>();
        for (JuLeaguer leaguer : leaguers) {
            // Members with any role other than 2 are dropped; an empty member list yields an empty
            // result.
            if (leaguer.role == 2) {
                admins.add(leaguer);
            }
        }
        return admins;
    }

    private List<Item<JuLeaguerVO>> toSelectableItems(List<JuLeaguer> leaguers) {
        List<Item<JuLeaguerVO>> items = new ArrayList<>();
        for (JuLeaguer leaguer : leaguers) {
            // Role 1 members never become items, so they cannot be toggled. Role 2 starts checked
            // and every other role starts unchecked. For example, roles [1, 2, 3] give two items,
            // the first checked.
            if (leaguer.role != 1) {
                Item<JuLeaguerVO> item = new Item<>();
                JuLeaguerVO juLeaguer = new JuLeaguerVOImpl(leaguer,
                        leaguer.role == 2 ? StatusVO.Status.checked : StatusVO.Status.unchecked);
                item.setValue(juLeaguer);
                // The Item carries the VO's user name as its name, next to the VO itself.
                item.setName(juLeaguer.getUserName());
                items.add(item);
            }
        }
        return items;
    }

}
