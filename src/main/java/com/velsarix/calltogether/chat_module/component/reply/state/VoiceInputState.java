/*
 * Puts the reply bar into voice mode. The voice input replaces the text field, the first keyboard
 * entrance replaces the voice entrance, the soft keyboard is hidden, and both bottom panels go
 * GONE at once without animation.
 */
package com.velsarix.calltogether.chat_module.component.reply.state;

import android.view.View;

import com.velsarix.calltogether.chat_module.component.reply.state.base.ReplyState;
import com.velsarix.calltogether.chat_module.component.reply.action_bar.IReplyActionBar;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.IReplyBottomArea;

/**
 * 语音输入的状态类
 */
@SuppressWarnings("unused")
public class VoiceInputState extends ReplyState.DefaultReplyState {

    @Override
    public void showVoiceInput(View rootView, IReplyActionBar replyBar, IReplyBottomArea bottomArea) {
        // RIGHT 1
        replyBar.getKeyboardEntrance1().setVisibility(View.VISIBLE);
        replyBar.getVoiceEntrance().setVisibility(View.GONE);
        // MIDDLE
        replyBar.getVoiceInput().setVisibility(View.VISIBLE);
        replyBar.getEditTxtInput().setVisibility(View.GONE);
        // RIGHT 2
        replyBar.getEmotionEntrance().setVisibility(View.VISIBLE);
        replyBar.getKeyboardEntrance2().setVisibility(View.GONE);
        replyBar.getMenuEntrance().setVisibility(View.VISIBLE);
        // Send is hidden whatever the text field holds, since the field itself is hidden, and the
        // menu entrance is always shown in this mode.
        replyBar.getSend().setVisibility(View.GONE);
        // 隐藏键盘
        replyBar.hideSoftKeyboard();
        // 设置底部布局隐藏
        bottomArea.getEmotionLayout().setVisibility(View.GONE);
        // The panels are hidden directly, unlike the animated closes in HidePanelState and
        // ShowKeyboardState.
        bottomArea.getMenuLayout().setVisibility(View.GONE);
    }

}
