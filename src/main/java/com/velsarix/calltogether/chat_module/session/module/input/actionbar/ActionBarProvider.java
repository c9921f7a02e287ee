/*
 * Builds the fixed set of reply action bar entries (voice, keyboard, extra, voice input, emotion,
 * menu and send) and hands them out through a lazily created single instance. observeItems wraps
 * buildItems in a deferred Observable, so nothing is built until a subscriber arrives, and the
 * work runs on whatever thread that subscription runs on.
 */
package com.velsarix.calltogether.chat_module.session.module.input.actionbar;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.component.reply.action_bar.ActionBarAssets;
import com.velsarix.calltogether.chat_module.component.reply.action_bar.ActionItem;
import com.velsarix.calltogether.chat_module.component.reply.action_bar.ActionVOImpl;

import rx.Observable;
import rx.functions.Func0;

public final class ActionBarProvider {


    private ActionBarProvider() {
    }

    public static ActionBarProvider getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The callable calls buildItems each time it runs, so every subscription receives its own new
     * ActionBarAssets object rather than a shared one.
     */
    public Observable<ActionBarAssets> observeItems() {
        return Observable.fromCallable(new Func0<ActionBarAssets>() {

            @Override
            public ActionBarAssets call() {
                return loadItems();
            }

            public ActionBarAssets loadItems() {
                return buildItems();
            }
        });
    }

    /**
     * Every slot filled here gets a new ActionVOImpl. All entries carry a drawable except
     * voiceInputAction, which carries a text label, and extraAction, which carries nothing. Both
     * keyboard entrances share the same keyboard icon.
     */
    private ActionBarAssets buildItems() {
        ActionBarAssets actionBarAssets = new ActionBarAssets();
        actionBarAssets.voiceEntranceAction = new ActionVOImpl(new ActionItem(R.drawable.chat_module_ic_reply_action_bar_audio));
        actionBarAssets.keyboardEntrance1Action = new ActionVOImpl(new ActionItem(R.drawable.chat_module_ic_reply_action_bar_keyboard));
        // The extra slot still gets a wrapper object, so it is not null, but the wrapper holds no
        // ActionItem.
        actionBarAssets.extraAction = new ActionVOImpl(null);
        actionBarAssets.voiceInputAction = new ActionVOImpl(new ActionItem("按住说话"));
        actionBarAssets.emotionEntranceAction = new ActionVOImpl(new ActionItem(R.drawable.chat_module_ic_reply_action_bar_emotion));
        actionBarAssets.keyboardEntrance2Action = new ActionVOImpl(new ActionItem(R.drawable.chat_module_ic_reply_action_bar_keyboard));
        actionBarAssets.menuEntranceAction = new ActionVOImpl(new ActionItem(R.drawable.chat_module_ic_reply_action_bar_more));
        actionBarAssets.sendAction = new ActionVOImpl(new ActionItem(R.drawable.chat_module_ic_reply_action_bar_send));
        return actionBarAssets;
    }

    /**
     * The holder class is initialised only on the first getInstance call, and JVM class
     * initialisation runs once, so exactly one ActionBarProvider is ever created.
     */
    private static final class SingletonHolder {

        static private final ActionBarProvider instance = new ActionBarProvider();
    }

}
