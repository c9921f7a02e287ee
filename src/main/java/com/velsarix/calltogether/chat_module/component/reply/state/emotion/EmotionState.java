/*
 * Toggles the emotion panel from the reply bar. It first forces text mode, with the second
 * keyboard entrance shown in place of the emotion entrance. It then picks one of four cases by
 * what occupies the bottom: an open emotion panel is closed and the keyboard raised; an open menu
 * is swapped for the emotion panel at once; an open keyboard is hidden and the panel shown after a
 * 200 ms animation; otherwise the panel is shown at once. The panel is sized to the soft keyboard
 * height each time it is shown.
 */
package com.velsarix.calltogether.chat_module.component.reply.state.emotion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.velsarix.calltogether.chat_module.component.reply.state.base.ReplyState;
import com.velsarix.calltogether.chat_module.component.reply.action_bar.IReplyActionBar;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.IReplyBottomArea;
import com.velsarix.calltogether.chat_module.component.reply.utils.LayoutUtils;

/**
 * 表情面板相关的状态类
 */
public class EmotionState extends ReplyState.DefaultReplyState {

    @Override
    public void toggleEmotionPanel(final View rootView, final IReplyActionBar replyBar, final IReplyBottomArea bottomArea) {

        // These visibilities are set before the branch, so they apply in every case below,
        // including the one that closes the panel.
        replyBar.getVoiceEntrance().setVisibility(View.VISIBLE);
        replyBar.getKeyboardEntrance1().setVisibility(View.GONE);

        replyBar.getEditTxtInput().setVisibility(View.VISIBLE);
        replyBar.getVoiceInput().setVisibility(View.GONE);

        replyBar.getKeyboardEntrance2().setVisibility(View.VISIBLE);
        replyBar.getEmotionEntrance().setVisibility(View.GONE);

        // 表情面板是否已经打开，如果是则关闭，并显示软键盘
        if (bottomArea.getEmotionLayout().getVisibility() == View.VISIBLE) {
            closeEmotionPanel(rootView, replyBar, bottomArea);
        }

        // 如果是菜单面板弹出则直接显示表情布局
        else if (bottomArea.getMenuLayout().getVisibility() == View.VISIBLE) {
            // The menu check comes before the keyboard check, so an open menu is replaced directly
            // without any keyboard call.
            showEmotionLayout(replyBar, bottomArea);
        }

        // 如果软键盘弹出则关闭软键盘，然后显示表情布局
        else if (bottomArea.isSoftKeyboardVisible()) {
            openEmotionPanel(rootView, replyBar, bottomArea);
        }

        // 什么都没弹出则弹出表情面板
        else {
            showEmotionLayout(replyBar, bottomArea);
        }

    }

    /**
     * 关闭表情面板
     */
    private void closeEmotionPanel(final View rootView, final IReplyActionBar replyBar, final IReplyBottomArea bottomArea) {
        bottomArea.getEmotionLayout().animate().setDuration(200).setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The root height is fixed before the keyboard is raised, and setWeightFill in
                // onAnimationEnd releases it; the same pairing is used in openEmotionPanel.
                LayoutUtils.setHeight(rootView, rootView.getHeight());
                // 软键盘弹出
                replyBar.showSoftKeyboard();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bottomArea.getEmotionLayout().setVisibility(View.GONE);
                LayoutUtils.setWeightFill(rootView);
            }

        }).start();
    }

    /**
     * 打开表情面板
     */
    private void openEmotionPanel(final View rootView, final IReplyActionBar replyBar, final IReplyBottomArea bottomArea) {
        bottomArea.getEmotionLayout().animate().setDuration(200).setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The keyboard is asked to hide at start, but the emotion panel becomes visible
                // only in onAnimationEnd, 200 ms later.
                LayoutUtils.setHeight(rootView, rootView.getHeight());
                // 软键盘收起
                replyBar.hideSoftKeyboard();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The panel is made visible and given the keyboard height before the root goes
                // back to weight fill.
                showEmotionLayout(replyBar, bottomArea);
                LayoutUtils.setWeightFill(rootView);
            }
        }).start();
    }

    /**
     * 显示表情布局，高度与软键盘一致
     */
    private void showEmotionLayout(final IReplyActionBar replyBar, final IReplyBottomArea bottomArea) {
        // Every path that shows the panel requests focus on the text field here.
        replyBar.getEditTxtInput().requestFocus();
        bottomArea.getMenuLayout().setVisibility(View.GONE);
        bottomArea.getEmotionLayout().setVisibility(View.VISIBLE);
        // The height is written to the existing LayoutParams without calling requestLayout; it
        // takes effect on the layout pass that the GONE-to-VISIBLE change above schedules.
        bottomArea.getEmotionLayout().getLayoutParams().height = bottomArea.getSoftKeyboardHeight();
    }

}
