/*
 * Holds the single current ReplyState for the process and routes each reply-area action to it, so
 * changing behavior means calling setState before the action. The instance is created lazily
 * through the holder-class idiom, which the JVM initializes once. The state field itself is a
 * plain field with no synchronization. Every forwarding method dereferences state directly, so
 * calling one before the first setState throws NullPointerException.
 */
package com.velsarix.calltogether.chat_module.component.reply.state.base;

import android.os.Handler;
import android.view.View;

import com.velsarix.calltogether.chat_module.component.record.IRecordLayout;
import com.velsarix.calltogether.chat_module.component.reply.action_bar.IReplyActionBar;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.IReplyBottomArea;
import com.velsarix.calltogether.im_library.core.service.record.IMAudioRecorder;

/**
 * 管理状态的类
 */
public final class ReplyStateManager {

    private ReplyStateManager() {
    }

    /**
     * Holder is loaded on the first call, so the single instance is built on first use rather than
     * at class load.
     */
    public static ReplyStateManager getInstance() {
        return ReplyStateManager.Holder.INSTANCE;
    }

    private static final class Holder {
        private static final ReplyStateManager INSTANCE = new ReplyStateManager();
    }

    /**
     * Starts as null; setState must run before any forwarding method is called.
     */
    private ReplyState state;

    /**
     * Replaces the current state. The previous state gets no callback, and any animation it
     * started keeps running.
     */
    public void setState(ReplyState state) {
        this.state = state;
    }

    public ReplyState getState() {
        return state;
    }

    /******************************** ActionBar 方法 ********************************/

    /**
     * 显示文字输入，对应语音输入状态
     */
    public void showTextInput(IReplyActionBar replyBar, IReplyBottomArea bottomArea) {
        state.showTextInput(replyBar, bottomArea);
    }

    /**
     * 对应语音输入或者键盘状态
     */
    public void bindHandler(Handler handler, IReplyActionBar replyBar) {
        state.bindHandler(handler, replyBar);
    }

    /**
     * 显示语音输入，对应文字输入状态
     */
    public void showVoiceInput(View view, IReplyActionBar replyBar, IReplyBottomArea bottomArea) {
        state.showVoiceInput(view, replyBar, bottomArea);
    }

    /**
     * 显示表情面板，对应文字输入状态
     */
    public void toggleEmotionPanel(View view, IReplyActionBar replyBar, IReplyBottomArea bottomArea) {
        state.toggleEmotionPanel(view, replyBar, bottomArea);
    }

    /**
     * 显示菜单面板，对应文字输入状态
     */
    public void toggleMenuPanel(View view, IReplyActionBar replyBar, IReplyBottomArea bottomArea) {
        state.toggleMenuPanel(view, replyBar, bottomArea);
    }


    /**
     * 面板打开，对应键盘状态
     */
    public void onPanelOpen(View view, IReplyActionBar replyBar, IReplyBottomArea bottomArea) {
        state.onPanelOpen(view, replyBar, bottomArea);
    }

    /**
     * 显示键盘，对应表情和菜单面板打开状态
     */
    public void showKeyboard(View view, IReplyActionBar replyBar, IReplyBottomArea bottomArea) {
        state.showKeyboard(view, replyBar, bottomArea);
    }

    /**
     * 语音按钮按下事件，对应文字输入和键盘状态
     */
    public void onRecordStart(IRecordLayout recordLayout, IReplyActionBar replyBar, IMAudioRecorder recorder) {
        state.onRecordStart(recordLayout, replyBar, recorder);
    }

    public void onRecordStateChanged(IRecordLayout recordLayout, boolean isCancel) {
        state.onRecordStateChanged(recordLayout, isCancel);
    }

    /**
     * 松开录音
     */
    public void onRecordEnd(IRecordLayout recordLayout, IReplyActionBar replyBar, IMAudioRecorder recorder, boolean isCancel) {
        state.onRecordEnd(recordLayout, replyBar, recorder, isCancel);
    }


    /**
     * 刷新发送按钮状态，对应文字输入状态
     */
    public void refreshSendButton(IReplyActionBar replyBar) {
        state.refreshSendButton(replyBar);
    }

    /**
     * 返回事件，对应底部面板打开状态
     */
    public boolean onBackPressed(IReplyActionBar replyBar, IReplyBottomArea bottomArea) {
        // Returns whatever the current state reports. With DefaultReplyState's behavior this is
        // false unless a state such as HidePanelState actually closes a panel.
        return this.state.onBackPressed(replyBar, bottomArea);
    }

}
