/*
 * Declares the contract for the reply bottom panel. It exposes an emoji panel view and a menu
 * panel view, and passes item lists and click listeners down to each. It also reports the soft
 * keyboard's height and visibility, so a caller can size or switch the panels.
 */
package com.velsarix.calltogether.chat_module.component.reply.bottom_area;

import android.view.View;

import com.velsarix.calltogether.chat_module.component.reply.bottom_area.emotion.EmojiVO;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.emotion.IReplyEmotionLayout;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu.IReplyMenuLayout;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu.MenuVO;

import java.util.List;

public interface IReplyBottomArea {

    View getEmotionLayout();
    View getMenuLayout();
    void setEmojiNeedAssets(List<EmojiVO> assets);
    void setEmotionLayoutCallback(IReplyEmotionLayout.OnItemClickListener callback);
    void setMenuNeedAssets(List<MenuVO> assets);
    void setOnMenuItemClickListener(IReplyMenuLayout.OnItemClickListener menuItemClickListener);
    int getSoftKeyboardHeight();
    boolean isSoftKeyboardVisible();

}
