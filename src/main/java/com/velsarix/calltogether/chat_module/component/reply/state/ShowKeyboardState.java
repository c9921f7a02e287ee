/*
 * Returns the reply bar to keyboard mode. The emotion entrance is shown again in place of the
 * second keyboard entrance, and any open emotion or menu panel is animated away while the soft
 * keyboard is raised. In each close, the root view's current height is passed to
 * LayoutUtils.setHeight at animation start and setWeightFill is applied at animation end, so the
 * two callbacks work as a pair. Nothing here chooses the next state; the caller does that through
 * ReplyStateManager.
 */
package com.velsarix.calltogether.chat_module.component.reply.state;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.velsarix.calltogether.chat_module.component.reply.state.base.ReplyState;
import com.velsarix.calltogether.chat_module.component.reply.action_bar.IReplyActionBar;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.IReplyBottomArea;
import com.velsarix.calltogether.chat_module.component.reply.utils.LayoutUtils;

/**
 * 当弹出键盘
 */
@SuppressWarnings("unused")
public class ShowKeyboardState extends ReplyState.DefaultReplyState {

    /**
     * 弹出键盘处理，如果表情面板或者菜单面板弹出则先关闭
     */
    @Override
    public void showKeyboard(View rootView, IReplyActionBar replyBar, IReplyBottomArea bottomArea) {
        // RIGHT 1
        replyBar.getEmotionEntrance().setVisibility(View.VISIBLE);
        // RIGHT 2
        replyBar.getKeyboardEntrance2().setVisibility(View.GONE);

        // The two checks are independent rather than else-if, so if both panels are visible, both
        // close animations start and each one calls showSoftKeyboard.
        if (bottomArea.getEmotionLayout().getVisibility() == View.VISIBLE) {
            animateEmotionOut(rootView, replyBar, bottomArea);
        }

        if (bottomArea.getMenuLayout().getVisibility() == View.VISIBLE) {
            animateMenuOut(rootView, replyBar, bottomArea);
        }
    }

    /**
     * 表情面板弹出时收起表情面板并弹出软键盘
     */
    private void animateEmotionOut(final View rootView, final IReplyActionBar replyBar, final IReplyBottomArea bottomArea) {
        // No duration is set here, so the view animator's current duration applies.
        bottomArea.getEmotionLayout().animate().setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The height is fixed before the keyboard is requested, and setWeightFill in
                // onAnimationEnd is its counterpart; keep the two together if either callback
                // changes.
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
     * Same sequence as animateEmotionOut, applied to the menu layout: fix the root height and
     * raise the keyboard at start, then hide the menu and restore weight fill at end.
     */
    private void animateMenuOut(final View rootView, final IReplyActionBar replyBar, final IReplyBottomArea bottomArea) {
        bottomArea.getMenuLayout().animate().setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                LayoutUtils.setHeight(rootView, rootView.getHeight());
                // 软键盘弹出
                replyBar.showSoftKeyboard();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bottomArea.getMenuLayout().setVisibility(View.GONE);
                LayoutUtils.setWeightFill(rootView);
            }

        }).start();
    }

}
