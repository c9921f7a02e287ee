/*
 * Turns a ju fetched through JuRepository into a flat list of letter-index Items, one per leaguer.
 * Each Item holds a JuLeaguerVOImpl as its value and a name from LeaguerNameResolver as its label.
 * The two public queries share toMemberList and differ only in whether the signed-in user is
 * dropped. Instances come from create(), and each one looks up JuRepository.getInstance() once
 * when it is built.
 */
package com.velsarix.calltogether.chat_module.ju_leaguer.all_member.repository;

import com.velsarix.calltogether.chat_module.ju_chat.vo.ju_leaguer.JuLeaguerVO;
import com.velsarix.calltogether.chat_module.ju_chat.vo.ju_leaguer.JuLeaguerVOImpl;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.letter_index.Item;
import com.velsarix.calltogether.coredata.cathe.LeaguerNameResolver;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;
import com.velsarix.calltogether.coredata.service.mapper.JuRepository;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public final class AllMemberRepository {

    /**
     * Set once in the private constructor, so every query of this instance uses the same
     * repository.
     */
    private JuRepository service;

    public static AllMemberRepository create() {
        return new AllMemberRepository();
    }

    private AllMemberRepository() {
        service = JuRepository.getInstance();
    }

    /**
     * Builds a new list for every JuPO the getJu observable emits, so each update to the ju gives
     * a fresh full member list. No leaguer is filtered out.
     */
    public Observable<List<Item<JuLeaguerVO>>> getAllMembers(String juId) {
        return service.getJu(juId)
                .map(new Func1<JuPO, List<Item<JuLeaguerVO>>>() {
                    @Override
                    public List<Item<JuLeaguerVO>> call(JuPO ju) {
                        return toMemberList(ju, false);
                    }
                });
    }

    /**
     * Same as getAllMembers, except that the leaguer whose id equals
     * UserSession.getCurrentUserId() is skipped. For example, a ju with 5 leaguers that include
     * the current user yields 4 items.
     */
    public Observable<List<Item<JuLeaguerVO>>> getOtherMembers(String juId) {
        return service.getJu(juId)
                .map(new Func1<JuPO, List<Item<JuLeaguerVO>>>() {
                    @Override
                    public List<Item<JuLeaguerVO>> call(JuPO ju) {
                        return toMemberList(ju, true);
                    }
                });
    }

    /**
     * Items keep the order of ju.getJuLeaguers(). An empty leaguer list gives an empty, non-null
     * list. When isMakeDifference is true, the current user id is read again for each leaguer.
     */
    private List<Item<JuLeaguerVO>> toMemberList(JuPO ju, boolean isMakeDifference) {
        List<Item<JuLeaguerVO>> items = new ArrayList<>();
        for (JuLeaguer leaguer : ju.getJuLeaguers()) {
            // optionally leave out the current user
            if (isMakeDifference && leaguer.id.equals(UserSession.getCurrentUserId()))
                continue;
            Item<JuLeaguerVO> item = new Item<>();
            JuLeaguerVO leaguerVO = new JuLeaguerVOImpl(leaguer);
            item.setValue(leaguerVO);
            // The label comes from LeaguerNameResolver, not straight from a field of the leaguer.
            item.setLabel(LeaguerNameResolver.resolveName(leaguer));
            items.add(item);
        }
        return items;
    }
}
