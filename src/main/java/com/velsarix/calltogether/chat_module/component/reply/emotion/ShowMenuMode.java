/*
 * Reply state that opens the menu panel. It first puts the bar in text mode with the emotion
 * button showing, then makes the menu visible at the soft keyboard's height. If the emotion panel
 * is up, it swaps directly to the menu. If the keyboard is up, it runs an animation whose
 * callbacks pin the outer view's height, hide the keyboard, and then show the menu. If the menu is
 * already visible and the emotion panel is not, only the bar's visibilities change.
 */
package com.velsarix.calltogether.chat_module.component.reply.emotion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.velsarix.calltogether.chat_module.component.reply.state.base.ReplyState;
import com.velsarix.calltogether.chat_module.component.reply.action_bar.IReplyActionBar;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.IReplyBottomArea;
import com.velsarix.calltogether.chat_module.component.reply.utils.LayoutUtils;

@SuppressWarnings("ALL")
public class ShowMenuMode extends ReplyState.DefaultReplyState {

  @Override
  public void onPanelOpen(View view, IReplyActionBar bar, IReplyBottomArea bottomArea) {
    bar.getVoiceEntrance().setVisibility(View.VISIBLE);
    bar.getKeyboardEntrance1().setVisibility(View.GONE);
    bar.getEditTxtInput().setVisibility(View.VISIBLE);
    bar.getVoiceInput().setVisibility(View.GONE);
    bar.getEmotionEntrance().setVisibility(View.VISIBLE);
    bar.getKeyboardEntrance2().setVisibility(View.GONE);
    // Case trace: with the emotion panel showing, the menu replaces it directly, whether or not
    // the menu was already visible.
    if (bottomArea.getEmotionLayout().getVisibility() == View.VISIBLE) {
      showMenuDirectly(bar, bottomArea);
    } else {
      if (bottomArea.getMenuLayout()
          .getVisibility() != View.VISIBLE) {
        // This branch is reached only when neither panel is showing. The animated path is taken
        // just when the keyboard has to close first.
        if (bottomArea.isSoftKeyboardVisible()) {
          animateMenuIn(view, bar, bottomArea);
        } else {
          showMenuDirectly(bar, bottomArea);
        }
      }
    }
  }

  /**
   * No property is animated here. The ViewPropertyAnimator supplies a start callback and an end
   * callback, separated by its default duration.
   */
  private void animateMenuIn(final View view, final IReplyActionBar bar, final IReplyBottomArea bottomArea) {
    bottomArea.getMenuLayout()
        .animate()
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationStart(Animator animator) {
            // The height call uses view's current height and comes before the keyboard is hidden.
            // setWeightFill is called only after the menu is shown, so the two calls bracket the
            // keyboard closing.
            LayoutUtils.setHeight(view, view.getHeight());
            bar.hideSoftKeyboard();
          }

          @Override
          public void onAnimationEnd(Animator animator) {
            bottomArea.getMenuLayout().setVisibility(View.VISIBLE);
            // The menu is sized to the height reported for the soft keyboard, matching the direct
            // path.
            bottomArea.getMenuLayout().getLayoutParams().height = bottomArea.getSoftKeyboardHeight();
            LayoutUtils.setWeightFill(view);
          }
        })
        .start();
  }

  /**
   * Hides the emotion panel before showing the menu, so at most one of the two is visible. It then
   * sizes the menu to the keyboard height and clears input focus. The keyboard itself is not
   * hidden on this path.
   */
  private void showMenuDirectly(IReplyActionBar bar, IReplyBottomArea bottomArea) {
    bottomArea.getEmotionLayout().setVisibility(View.GONE);
    bottomArea.getMenuLayout().setVisibility(View.VISIBLE);
    bottomArea.getMenuLayout().getLayoutParams().height = bottomArea.getSoftKeyboardHeight();
    bar.getEditTxtInput().clearFocus();
  }
}
