/*
 * Lists every reply-area operation a state can react to; ReplyStateManager forwards each call to
 * whichever ReplyState is current. DefaultReplyState gives most operations an empty body, except
 * refreshSendButton, which swaps send and menu entrance based on the text, and onBackPressed,
 * which reports the event as unhandled. Concrete states extend it and override only the calls they
 * react to, so any call the current state does not override has no effect.
 */
package com.velsarix.calltogether.chat_module.component.reply.state.base;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.velsarix.calltogether.chat_module.component.record.IRecordLayout;
import com.velsarix.calltogether.chat_module.component.reply.action_bar.IReplyActionBar;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.IReplyBottomArea;
import com.velsarix.calltogether.im_library.core.service.record.IMAudioRecorder;

/**
 * 抽象状态类
 */
@SuppressWarnings("unused")
public abstract class ReplyState {

    /******************************** ActionBar 方法 ********************************/

    /**
     * 显示文字输入，对应语音输入状态
     */
    public abstract void showTextInput(IReplyActionBar actionBar, IReplyBottomArea bottomArea);

    /**
     * 对应语音输入或者键盘状态
     */
    public abstract void bindHandler(Handler handler, IReplyActionBar actionBar);

    /**
     * 显示语音输入，对应文字输入状态
     */
    public abstract void showVoiceInput(View rootView, IReplyActionBar actionBar, IReplyBottomArea bottomArea);

    /**
     * 显示表情面板，对应文字输入状态
     */
    public abstract void toggleEmotionPanel(View rootView, IReplyActionBar actionBar, IReplyBottomArea bottomArea);

    /**
     * 显示菜单面板，对应文字输入状态
     */
    public abstract void toggleMenuPanel(View rootView, IReplyActionBar actionBar, IReplyBottomArea bottomArea);

    /**
     * 显示键盘，对应表情和菜单面板打开状态
     */
    public abstract void showKeyboard(View rootView, IReplyActionBar actionBar, IReplyBottomArea bottomArea);

    /**
     * 语音按钮按下事件，对应文字输入和键盘状态
     */
    public abstract void onRecordStart(IRecordLayout recordLayout, IReplyActionBar actionBar, IMAudioRecorder recorder);

    /**
     * Receives whether the ongoing recording is marked as cancelled; DefaultReplyState ignores it.
     */
    public abstract void onRecordStateChanged(IRecordLayout recordLayout, boolean isCancel);

    /**
     * 松开录音
     */
    public abstract void onRecordEnd(IRecordLayout recordLayout, IReplyActionBar replyActionBar, IMAudioRecorder recorder, boolean isCancel);

    /**
     * 刷新按钮状态，对应文字输入状态
     */
    public abstract void refreshSendButton(IReplyActionBar actionBar);

    /**
     * 返回事件，对应底部面板打开状态
     */
    public abstract boolean onBackPressed(IReplyActionBar actionBar, IReplyBottomArea bottomArea);

    /**
     * 面板打开，对应键盘状态
     */
    public abstract void onPanelOpen(View rootView, IReplyActionBar actionBar, IReplyBottomArea bottomArea);

    /**
     * The base class for concrete states. Overriding one method leaves every other call as a
     * no-op, so the current state decides which user actions do anything.
     */
    public static class DefaultReplyState extends ReplyState {

        @Override
        public void showTextInput(IReplyActionBar replyBar, IReplyBottomArea bottomArea) {

        }

        @Override
        public void bindHandler(Handler handler, IReplyActionBar replyBar) {

        }

        @Override
        public void showVoiceInput(View view, IReplyActionBar replyBar, IReplyBottomArea bottomArea) {

        }

        @Override
        public void toggleEmotionPanel(View view, IReplyActionBar replyBar, IReplyBottomArea bottomArea) {

        }

        @Override
        public void toggleMenuPanel(View view, IReplyActionBar replyBar, IReplyBottomArea bottomArea) {

        }

        @Override
        public void onPanelOpen(View view, IReplyActionBar replyBar, IReplyBottomArea bottomArea) {

        }

        @Override
        public void showKeyboard(View view, IReplyActionBar replyBar, IReplyBottomArea bottomArea) {

        }

        @Override
        public void onRecordStart(IRecordLayout recordLayout, IReplyActionBar replyBar, IMAudioRecorder recorder) {

        }

        @Override
        public void onRecordStateChanged(IRecordLayout recordLayout, boolean isCancel) {

        }

        @Override
        public void onRecordEnd(IRecordLayout recordLayout, IReplyActionBar replyBar, IMAudioRecorder recorder, boolean isCancel) {

        }

        @Override
        public void refreshSendButton(IReplyActionBar replyBar) {
            // Send and the menu entrance are mutually exclusive. Any text, even a single space,
            // shows send and hides the menu entrance. For example, "a" gives send VISIBLE and menu
            // GONE, while "" gives send GONE and menu VISIBLE. TextUtils.isEmpty treats null as
            // empty.
            replyBar.getSend().setVisibility(!TextUtils.isEmpty(replyBar.getEditTxtInput().getText()) ? View.VISIBLE : View.GONE);
            replyBar.getMenuEntrance().setVisibility(TextUtils.isEmpty(replyBar.getEditTxtInput().getText()) ? View.VISIBLE : View.GONE);
        }

        @Override
        public boolean onBackPressed(IReplyActionBar iReplyBar, IReplyBottomArea bottomArea) {
            // False means the event was not consumed, so the host carries on with its own back
            // handling.
            return false;
        }
    }

}
