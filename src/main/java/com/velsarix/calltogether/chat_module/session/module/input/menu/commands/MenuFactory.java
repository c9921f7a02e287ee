/*
 * Builds the items for the chat input's "more" menu as an Observable that emits one list. A ju
 * session gets the full set, which includes a vote item and, for members only, a share item. Any
 * other session gets the basic set, which ends with a voice call item. One lazily created instance
 * serves all callers and keeps no state.
 */
package com.velsarix.calltogether.chat_module.session.module.input.menu.commands;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu.MenuItem;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu.MenuVO;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu.MenuVoImpl;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 创建输入框更多菜单
 *
 */
final public class MenuFactory {

    // Inner-class Singleton
    static private class SingletonHolder {
        /**
         * The holder class is initialized the first time getInstance runs, so the instance is
         * created on first use, and JVM class initialization makes that thread-safe.
         */
        private static final MenuFactory INSTANCE = new MenuFactory();
    }
    static public MenuFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private MenuFactory() {
    }

    public Observable<List<MenuVO>> loadMenus(boolean isJuSession, boolean isInLeaguers) {
        // The item list is built when loadMenus is called, not on subscription. Each MenuItem is
        // wrapped as a MenuVoImpl, and toList collects them into a single list in insertion order.
        // isInLeaguers matters only when isJuSession is true.
        return Observable.from(isJuSession ? buildFullMenus(isInLeaguers) : buildBasicMenus())
                .map(new Func1<MenuItem, MenuVO>() {
                    @Override
                    public MenuVO call(MenuItem item) {
                        return new MenuVoImpl(item);
                    }
                }).toList();
    }

    /**
     * 队内聊天／房间对话
     */
    private List<MenuItem> buildFullMenus(boolean isInLeaguers) {
        // Example: for a non-member the items are TakePhoto, Gallery, Location, Vote and
        // ShareCard, five in all. A member gets six, with ShareJu placed before ShareCard.
        List<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem(R.drawable.chat_module_ic_reply_menu_take_photo, "拍照", MenuVO.Symbol.TakePhoto));
        items.add(new MenuItem(R.drawable.chat_module_ic_reply_menu_gallery, "相册", MenuVO.Symbol.Gallery));
        items.add(new MenuItem(R.drawable.chat_module_ic_reply_menu_location, "位置", MenuVO.Symbol.Location));
        items.add(new MenuItem(R.drawable.chat_module_ic_reply_menu_vote, "投票", MenuVO.Symbol.Vote));

        // 只有在局圈里才能转发局
        if (isInLeaguers) {
            items.add(new MenuItem(R.drawable.chat_module_ic_reply_menu_share, "分享局",
                    MenuVO.Symbol.ShareJu));
        }

        items.add(new MenuItem(R.drawable.chat_module_ic_reply_menu_business_card, "名片", MenuVO.Symbol.ShareCard));
        return items;
    }
    /**
     * 1V1聊天／房间对话
     */
    private List<MenuItem> buildBasicMenus() {
        // This set always has five items, and AudioCall is last. It has no vote or ju-share item
        // whatever the membership.
        List<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem(R.drawable.chat_module_ic_reply_menu_take_photo, "拍照", MenuVO.Symbol.TakePhoto));
        items.add(new MenuItem(R.drawable.chat_module_ic_reply_menu_gallery, "相册", MenuVO.Symbol.Gallery));
        items.add(new MenuItem(R.drawable.chat_module_ic_reply_menu_location, "位置", MenuVO.Symbol.Location));
        items.add(new MenuItem(R.drawable.chat_module_ic_reply_menu_business_card, "名片", MenuVO.Symbol.ShareCard));
        items.add(new MenuItem(R.drawable.chat_module_ic_reply_menu_audio_call, "语音通话",
                MenuVO.Symbol.AudioCall));
        return items;
    }
}
