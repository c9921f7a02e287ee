/*
 * Contract for the reply input bar: it gives access to each entrance button, the text field, the
 * voice button and the send view, shows and hides the soft keyboard, and applies icons and labels
 * from an ActionBarAssets. The reply state classes work the bar through this type rather than the
 * concrete view.
 */
package com.velsarix.calltogether.chat_module.component.reply.action_bar;

import android.view.View;
import android.widget.EditText;

import com.velsarix.calltogether.common_library.ui_widgets.style_button.UITextButton;

@SuppressWarnings("ALL")
public interface IReplyActionBar {
  View getVoiceEntrance();

  View getKeyboardEntrance1();

  EditText getEditTxtInput();

  UITextButton getVoiceInput();

  View getEmotionEntrance();

  View getKeyboardEntrance2();

  View getMenuEntrance();

  View getSend();

  void hideSoftKeyboard();

  void showSoftKeyboard();

  void setActionBarNeedAssets(ActionBarAssets actionBarAssets);
}
