/*
 * Puts the reply bar into text mode in one synchronous pass: the text field and voice entrance
 * show, the voice input and first keyboard entrance hide, and both bottom panels close at once
 * with no animation. It neither shows nor hides the soft keyboard.
 */
package com.velsarix.calltogether.chat_module.component.reply.state;

import android.view.View;

import com.velsarix.calltogether.chat_module.component.reply.state.base.ReplyState;
import com.velsarix.calltogether.chat_module.component.reply.action_bar.IReplyActionBar;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.IReplyBottomArea;

/**
 * 文字输入的状态类
 */
@SuppressWarnings("unused")
public class TextInputState extends ReplyState.DefaultReplyState {

    /**
     * 切换到文字输入
     */
    @Override
    public void showTextInput(IReplyActionBar replyBar, IReplyBottomArea bottomArea) {
        replyBar.getKeyboardEntrance1().setVisibility(View.GONE);
        replyBar.getVoiceEntrance().setVisibility(View.VISIBLE);
        replyBar.getVoiceInput().setVisibility(View.GONE);
        replyBar.getEditTxtInput().setVisibility(View.VISIBLE);
        replyBar.getEmotionEntrance().setVisibility(View.VISIBLE);
        replyBar.getKeyboardEntrance2().setVisibility(View.GONE);
        replyBar.getMenuEntrance().setVisibility(View.VISIBLE);
        // The send button is hidden even if the field already holds text; calling
        // refreshSendButton afterwards recomputes it from the field's contents.
        replyBar.getSend().setVisibility(View.GONE);
        bottomArea.getEmotionLayout().setVisibility(View.GONE);
        bottomArea.getMenuLayout().setVisibility(View.GONE);
    }

}
