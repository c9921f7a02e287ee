/*
 * Thin facade that forwards menu, emoji and action-bar requests to the ActionBarProvider,
 * MenuFactory and EmojiManager singletons. It adds no caching or threading; InputExModel applies
 * the schedulers. Each instance comes from create(), and all instances share the same singletons.
 */
package com.velsarix.calltogether.chat_module.session.module.input;

import com.velsarix.calltogether.chat_module.component.reply.action_bar.ActionBarAssets;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.emotion.EmojiVO;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu.MenuVO;
import com.velsarix.calltogether.chat_module.session.module.input.actionbar.ActionBarProvider;
import com.velsarix.calltogether.chat_module.session.module.input.emoji.EmojiManager;
import com.velsarix.calltogether.chat_module.session.module.input.menu.commands.MenuFactory;

import java.util.List;

import rx.Observable;

/**
 * <p/>
 * 输入模块的仓库
 */

public final class InputRepository {

    private ActionBarProvider actionBarRepo = ActionBarProvider.getInstance();
    private MenuFactory menuRepo = MenuFactory.getInstance();
    private EmojiManager emojiRepo = EmojiManager.getInstance();

    public static InputRepository create() {
        return new InputRepository();
    }
    /**
     * The private constructor makes create() the only way to obtain an instance.
     */
    private InputRepository() {}

    /**
     * Both flags are passed unchanged to the menu factory.
     */
    public Observable<List<MenuVO>> getMenus(boolean isDriveDivision, boolean forceReload) {
        return menuRepo.loadMenus(isDriveDivision, forceReload);
    }
    public Observable<List<EmojiVO>> getEmojis() {
        return emojiRepo.observeEmojis();
    }
    public Observable<ActionBarAssets> getActionBar() {
        return actionBarRepo.observeItems();
    }
}
