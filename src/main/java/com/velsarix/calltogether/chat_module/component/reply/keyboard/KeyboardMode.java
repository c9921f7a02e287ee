/*
 * Reply state for text input. bindHandler shows the text field and voice entrance, hides the voice
 * button and both keyboard buttons, posts a task that opens the soft keyboard, and calls
 * refreshSendButton. The posted task holds the bar through a weak reference, so if the bar has
 * been collected before the task runs, the keyboard is not shown.
 */
package com.velsarix.calltogether.chat_module.component.reply.keyboard;

import android.os.Handler;
import android.view.View;

import com.velsarix.calltogether.chat_module.component.reply.state.base.ReplyState;
import com.velsarix.calltogether.chat_module.component.reply.action_bar.IReplyActionBar;

import java.lang.ref.WeakReference;

@SuppressWarnings("ALL")
public class KeyboardMode extends ReplyState.DefaultReplyState {

  @Override
  public void bindHandler(Handler sHandler, IReplyActionBar bar) {
    bar.getVoiceEntrance().setVisibility(View.VISIBLE);
    bar.getKeyboardEntrance1().setVisibility(View.GONE);
    bar.getEditTxtInput().setVisibility(View.VISIBLE);
    bar.getVoiceInput().setVisibility(View.GONE);
    bar.getKeyboardEntrance2().setVisibility(View.GONE);
    // Posting defers showSoftKeyboard until after this method returns, once the field has already
    // been made visible. refreshSendButton therefore runs before the keyboard request.
    sHandler.post(new ShowKeyboardTask(bar));
    refreshSendButton(bar);
  }

  /**
   * A static nested class, so the queued task keeps no reference to the KeyboardMode instance.
   */
  private static class ShowKeyboardTask implements Runnable {
    private WeakReference<IReplyActionBar> barRef;

    private ShowKeyboardTask(IReplyActionBar bar) {
      barRef = new WeakReference<>(bar);
    }

    @Override
    public void run() {
      IReplyActionBar actionBar = barRef.get();
      if (actionBar != null) {
        actionBar.showSoftKeyboard();
      }
    }
  }
}
