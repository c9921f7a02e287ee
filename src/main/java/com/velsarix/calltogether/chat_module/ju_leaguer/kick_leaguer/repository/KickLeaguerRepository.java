/*
 * Supplies the kick-member screen with a selectable member list and sends the kick request.
 * loadLeaguers reads the ju through JuRepository and maps its leaguers to letter-index items,
 * keeping only those the current user may remove. kickMembers posts the chosen ids through JuApi.
 * Once the result passes ResultTransformers, it fetches the ju again so subscribers receive its
 * state after the kick.
 */
package com.velsarix.calltogether.chat_module.ju_leaguer.kick_leaguer.repository;

import com.velsarix.calltogether.chat_module.ju_chat.vo.ju_leaguer.JuLeaguerVO;
import com.velsarix.calltogether.chat_module.ju_chat.vo.ju_leaguer.JuLeaguerVOImpl;
import com.velsarix.calltogether.chat_module.ju_chat.vo.ju_leaguer.StatusVO;
import com.velsarix.calltogether.chat_module.repository.ju.RequestParams;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.letter_index.Item;
import com.velsarix.calltogether.coredata.cathe.LeaguerNameResolver;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.network.api.JuApi;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.coredata.service.mapper.JuRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

// 踢出成员仓库
public final class KickLeaguerRepository {
    private final JuApi api;
    private final JuRepository dataService;

    /**
     * Builds a fresh repository on every call, and each instance looks up its own JuApi from
     * RetrofitStore.
     */
    public static KickLeaguerRepository getInstance() {
        return new KickLeaguerRepository();
    }

    private KickLeaguerRepository() {
        this.api = RetrofitStore.getInstance().getApiService().provideApi(JuApi.class);
        this.dataService = JuRepository.getInstance();
    }

    public Observable<List<Item<JuLeaguerVO>>> loadLeaguers(String juId) {
        return dataService.getJu(juId).map(new Func1<JuPO, List<Item<JuLeaguerVO>>>() {
            @Override
            public List<Item<JuLeaguerVO>> call(JuPO juPO) {
                return toItems(juPO);
            }
        });
    }

    /**
     * The kick response value itself is dropped, and concatMap switches to
     * JuRepository.fetchJu(juId, true), so what subscribers receive is the refetched ju. An error
     * from the request or the transformer ends the stream before the fetch.
     */
    public Observable<JuPO> kickMembers(final String juId, List<String> userIds) {
        Map<String, Object> params = new RequestParams.Builder()
                .put("juId", juId)
                .put("userIds", userIds)
                .build()
                .getParams();
        return api.kickMembers(params)
                .compose(ResultTransformers.<Object>resultTransformer())
                .concatMap(new Func1<Object, Observable<JuPO>>() {
                    @Override
                    public Observable<JuPO> call(Object result) {
                        return JuRepository.getInstance().fetchJu(juId, true);
                    }
                });
    }

    /*---------------inner methods-----------*/
    private List<Item<JuLeaguerVO>> toItems(JuPO juPO) {
        List<Item<JuLeaguerVO>> items = new ArrayList<>();
        List<JuLeaguer> leaguers = juPO.getJuLeaguers();
        // Fallback used when the current user is not found among the leaguers. Because it is
        // neither 1 nor 2, role-2 leaguers then resolve to disabled.
        int role = 3;
        for (JuLeaguer leaguer : leaguers) {
            if (leaguer.id.equals(UserSession.getCurrentUserId())) {
                role = leaguer.role;
                break;
            }
        }
        for (JuLeaguer leaguer : leaguers) {
            Item<JuLeaguerVO> item = new Item<>();
            // Leaguers that resolve to disabled are left out entirely, so every returned item
            // starts unchecked.
            if (resolveStatus(role, leaguer) != StatusVO.Status.disabled) {
                item.setValue(new JuLeaguerVOImpl(leaguer, resolveStatus(role, leaguer)));
                item.setName(LeaguerNameResolver.resolveName(leaguer));
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Checks run in order: the current user is disabled, then any role-1 leaguer, then a role-2
     * leaguer unless currentRole is 1, and all others are unchecked. Example: with currentRole 2,
     * a role-2 leaguer is disabled and a role-3 leaguer is unchecked; with currentRole 1, both are
     * unchecked.
     */
    private StatusVO.Status resolveStatus(int currentRole, JuLeaguer leaguer) {
        return leaguer.id.equals(UserSession.getCurrentUserId()) ? StatusVO.Status.disabled :
                leaguer.role == 1 ? StatusVO.Status.disabled :
                        leaguer.role == 2 && currentRole != 1 ?
                                StatusVO.Status.disabled : StatusVO.Status.unchecked;
    }
}
