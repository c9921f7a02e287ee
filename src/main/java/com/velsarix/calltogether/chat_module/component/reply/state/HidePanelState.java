/*
 * Closes whichever bottom panel is open when the back key is pressed, checking the emotion panel
 * before the menu panel. Each close runs a 200 ms view animation and sets the panel to GONE only
 * in the end callback, so the panel still reads VISIBLE until that animation finishes. Returning
 * false tells the caller that nothing was closed and it should handle the back key itself.
 */
package com.velsarix.calltogether.chat_module.component.reply.state;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.velsarix.calltogether.chat_module.component.reply.state.base.ReplyState;
import com.velsarix.calltogether.chat_module.component.reply.action_bar.IReplyActionBar;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.IReplyBottomArea;

/**
 * 返回键关闭底部面板的状态类
 */
@SuppressWarnings("unused")
public final class HidePanelState extends ReplyState.DefaultReplyState {

    /**
     * 返回键事件
     *
     * @return 代表已处理事件的布尔值
     */
    @Override
    public boolean onBackPressed(IReplyActionBar replyBar, IReplyBottomArea bottomArea) {
        // The emotion panel is checked first, so if both panels were visible, only it closes on
        // this press and the menu needs a second press.
        if (bottomArea.getEmotionLayout().getVisibility() == View.VISIBLE) {
            hideEmotionPanel(replyBar, bottomArea);
        } else if (bottomArea.getMenuLayout().getVisibility() == View.VISIBLE) {
            hideMenuPanel(bottomArea);
        } else {
            return false;
        }

        return true;
    }

    /**
     * 关闭表情面板
     */
    private void hideEmotionPanel(IReplyActionBar replyBar, IReplyBottomArea bottomArea) {
        // Only a duration and a listener are set, so all the visible work happens in
        // onAnimationEnd. There the emotion entrance is restored and the second keyboard entrance
        // is hidden, which reverses the icons that EmotionState shows.
        bottomArea.getEmotionLayout().animate().setDuration(200).setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                replyBar.getKeyboardEntrance2().setVisibility(View.GONE);
                replyBar.getEmotionEntrance().setVisibility(View.VISIBLE);
                bottomArea.getEmotionLayout().setVisibility(View.GONE);
            }
        }).start();
    }

    /**
     * 关闭菜单面板
     */
    private void hideMenuPanel(IReplyBottomArea bottomArea) {
        // Unlike the emotion close, no reply bar icons change here; only the menu layout itself is
        // hidden at the end.
        bottomArea.getMenuLayout().animate().setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bottomArea.getMenuLayout().setVisibility(View.GONE);
            }
        }).start();
    }

}
