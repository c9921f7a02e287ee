/*
 * Activity-scoped AndroidViewModel that exposes the input area's menus, emojis and action bar. It
 * forwards each request to one InputRepository and moves subscription to the io scheduler and
 * delivery to the Android main thread. Callers can therefore update views directly in their
 * subscribers.
 */
package com.velsarix.calltogether.chat_module.session.module.input;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

import com.velsarix.calltogether.chat_module.component.reply.action_bar.ActionBarAssets;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.emotion.EmojiVO;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu.MenuVO;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * <p/>
 * 输入模块的ViewModel
 */

public final class InputExModel extends AndroidViewModel {

    /**
     * Created once per ViewModel instance, so all presenters that obtain this model from the same
     * activity share it.
     */
    private InputRepository repository = InputRepository.create();

    public InputExModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Both flags go to the repository unchanged; forceReload is how a caller requests fresh menu
     * data instead of the default load.
     */
    public Observable<List<MenuVO>> getMenus(boolean isDriveDivision, boolean forceReload){
        return repository.getMenus(isDriveDivision, forceReload)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<EmojiVO>> getEmojis() {
        return repository.getEmojis()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ActionBarAssets> getActionBar() {
        return repository.getActionBar()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
