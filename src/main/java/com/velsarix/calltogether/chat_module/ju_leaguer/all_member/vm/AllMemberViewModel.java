/*
 * Exposes member lists for a ju to the view layer by passing calls straight to an
 * AllMemberRepository created once per ViewModel instance. Neither method subscribes, so callers
 * choose the threads and when to subscribe.
 */
package com.velsarix.calltogether.chat_module.ju_leaguer.all_member.vm;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

import com.velsarix.calltogether.chat_module.ju_chat.vo.ju_leaguer.JuLeaguerVO;
import com.velsarix.calltogether.chat_module.ju_leaguer.all_member.repository.AllMemberRepository;
import com.velsarix.calltogether.common_library.letter_index.Item;

import java.util.List;

import rx.Observable;

// 所有成员ViewModel
public final class AllMemberViewModel extends AndroidViewModel {
    private final AllMemberRepository repository = AllMemberRepository.create();

    public AllMemberViewModel(@NonNull Application application) {
        super(application);
    }

    public Observable<List<Item<JuLeaguerVO>>> loadMembers(String juId) {
        return repository.getAllMembers(juId);
    }

    /**
     * The keywords go to the repository's getOtherMembers, not getAllMembers, and no filtering
     * happens here.
     */
    public Observable<List<Item<JuLeaguerVO>>> searchMembers(String keyWords) {
        return repository.getOtherMembers(keyWords);
    }
}
