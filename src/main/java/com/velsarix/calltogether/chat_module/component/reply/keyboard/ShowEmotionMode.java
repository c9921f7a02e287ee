/*
 * Reply state whose toggleMenuPanel returns from a panel to the soft keyboard, showing the emotion
 * button in place of the second keyboard button. An open emotion panel is animated away while the
 * keyboard opens. An open menu is hidden and the keyboard shown directly. With no panel and no
 * keyboard up, the animated path still runs. refreshSendButton is called in every case.
 */
package com.velsarix.calltogether.chat_module.component.reply.keyboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.velsarix.calltogether.chat_module.component.reply.state.base.ReplyState;
import com.velsarix.calltogether.chat_module.component.reply.action_bar.IReplyActionBar;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.IReplyBottomArea;
import com.velsarix.calltogether.chat_module.component.reply.utils.LayoutUtils;

@SuppressWarnings("ALL")
public class ShowEmotionMode extends ReplyState.DefaultReplyState {

  @Override
  public void toggleMenuPanel(View view, IReplyActionBar bar, IReplyBottomArea bottomArea) {
    bar.getEmotionEntrance().setVisibility(View.VISIBLE);
    bar.getKeyboardEntrance2().setVisibility(View.GONE);
    if (bottomArea.getEmotionLayout().getVisibility() == View.VISIBLE) {
      switchToKeyboard(view, bar, bottomArea);
    } else {
      // Case trace: if the keyboard is already up and the emotion panel is hidden, nothing here
      // runs and only the button visibilities and send refresh apply.
      if (!bottomArea.isSoftKeyboardVisible()) {
        if (bottomArea.getMenuLayout().getVisibility() == View.VISIBLE) {
          showKeyboardFromMenu(bar, bottomArea);
        } else {
          switchToKeyboard(view, bar, bottomArea);
        }
      }
    }
    refreshSendButton(bar);
  }

  /**
   * No property is animated. The 200 ms duration just separates the start callback, which pins
   * view's height and opens the keyboard, from the end callback, which hides the emotion panel and
   * calls setWeightFill.
   */
  private void switchToKeyboard(final View view, final IReplyActionBar bar, final IReplyBottomArea bottomArea) {
    bottomArea.getEmotionLayout()
        .animate()
        .setDuration(200)
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationStart(Animator animation) {
            LayoutUtils.setHeight(view, view.getHeight());
            bar.showSoftKeyboard();
          }

          @Override
          public void onAnimationEnd(Animator animation) {
            bottomArea.getEmotionLayout().setVisibility(View.GONE);
            LayoutUtils.setWeightFill(view);
          }
        })
        .start();
  }

  /**
   * The menu is hidden at once, with no height pinning or animation, unlike the emotion path.
   * Focus is requested before the keyboard is shown.
   */
  private void showKeyboardFromMenu(IReplyActionBar bar, IReplyBottomArea bottomArea) {
    bar.getEditTxtInput().requestFocus();
    bottomArea.getMenuLayout().setVisibility(View.GONE);
    bar.showSoftKeyboard();
  }
}
