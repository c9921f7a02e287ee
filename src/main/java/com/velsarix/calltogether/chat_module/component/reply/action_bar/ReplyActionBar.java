/*
 * A FrameLayout that inflates the reply bar layout into itself when it is constructed and looks up
 * its child views in onFinishInflate. Once those views are bound, the getters can hand them to the
 * reply state classes. setActionBarNeedAssets then pushes icons and the voice label onto those
 * bound views. The keyboard methods both act on the single EditText: showing requests focus first,
 * and hiding asks KeyboardHelper for the keyboard height before closing the keyboard. Until
 * onFinishInflate has run, every view field is null.
 */
package com.velsarix.calltogether.chat_module.component.reply.action_bar;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.component.reply.utils.KeyboardHelper;
import com.velsarix.calltogether.common_library.ui_widgets.style_button.UIImageButton;
import com.velsarix.calltogether.common_library.ui_widgets.style_button.UIRelativeLayout;
import com.velsarix.calltogether.common_library.ui_widgets.style_button.UITextButton;

@SuppressWarnings("ALL")
public class ReplyActionBar extends FrameLayout implements IReplyActionBar {

  private UIImageButton voiceEntrance;
  private UIImageButton keyboardEntrance1;
  private UIRelativeLayout textInputContainer;
  private EditText editTxtInput;
  private UITextButton voiceInput;
  private UIImageButton emotionEntrance;
  private UIImageButton keyboardEntrance2;
  private UIImageButton menuEntrance;
  private ImageView send;

  public ReplyActionBar(@NonNull Context context) {
    this(context, null);
  }

  public ReplyActionBar(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ReplyActionBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // This adds the layout's children under this view but does not look them up. The fields are
    // filled later, in bindViews.
    inflateLayout(context, attrs, defStyleAttr);
  }

  private void inflateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    // Passing this as the root attaches the inflated views directly under this FrameLayout.
    View.inflate(context, R.layout.layout_reply_action_bar, this);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // bindViews must run before setupListeners and before any getter or setActionBarNeedAssets
    // call, because they all read the fields it sets.
    bindViews();
    setupListeners();
  }

  private void bindViews() {
    keyboardEntrance1 = findViewById(R.id.uiib_keyboard_entrance_1);
    voiceEntrance = findViewById(R.id.uiib_voice_entrance);
    textInputContainer = findViewById(R.id.uirl_text_input_container);
    editTxtInput = findViewById(R.id.et_input);
    voiceInput = findViewById(R.id.uitb_voice_input);
    // Fake bold is set on the paint, so the voice-input label is drawn bold without needing a bold
    // typeface.
    voiceInput.getPaint().setFakeBoldText(true);
    emotionEntrance = findViewById(R.id.uiib_emotion_entrance);
    keyboardEntrance2 = findViewById(R.id.uiib_keyboard_entrance_2);
    menuEntrance = findViewById(R.id.uiib_menu_entrance);
    send = findViewById(R.id.iv_send);
  }

  private void setupListeners() {

  }

  /**
   * Copies seven of the asset entries onto their matching views: six take the entry's icon id and
   * voiceInput takes its text. A null entry, or a call before the views are bound, throws
   * NullPointerException. For example, an entry built with new ActionItem(id) gives id to its
   * button, but if that same entry were used as voiceInputAction the button's text would be set to
   * null.
   */
  @Override
  public void setActionBarNeedAssets(ActionBarAssets actionBarAssets) {
    ActionVO voiceEntranceVO = actionBarAssets.voiceEntranceAction;
    ActionVO keyboardEntrance1VO = actionBarAssets.keyboardEntrance1Action;
    ActionVO voiceInputVO = actionBarAssets.voiceInputAction;
    ActionVO keyboardEntrance2VO = actionBarAssets.keyboardEntrance2Action;
    ActionVO emotionEntranceVO = actionBarAssets.emotionEntranceAction;
    ActionVO menuEntranceVO = actionBarAssets.menuEntranceAction;
    ActionVO sendVO = actionBarAssets.sendAction;
    voiceEntrance.setDrawableResource(voiceEntranceVO.getIconId());
    keyboardEntrance1.setDrawableResource(keyboardEntrance1VO.getIconId());
    voiceInput.setText(voiceInputVO.getText());
    keyboardEntrance2.setDrawableResource(keyboardEntrance2VO.getIconId());
    emotionEntrance.setDrawableResource(emotionEntranceVO.getIconId());
    menuEntrance.setDrawableResource(menuEntranceVO.getIconId());
    // send is a plain ImageView, so it takes setImageResource instead of the UI buttons'
    // setDrawableResource.
    send.setImageResource(sendVO.getIconId());
  }

  @Override
  public View getVoiceEntrance() {
    return voiceEntrance;
  }

  @Override
  public View getKeyboardEntrance1() {
    return keyboardEntrance1;
  }

  @Override
  public EditText getEditTxtInput() {
    return editTxtInput;
  }

  @Override
  public UITextButton getVoiceInput() {
    return voiceInput;
  }

  @Override
  public View getEmotionEntrance() {
    return emotionEntrance;
  }

  @Override
  public View getKeyboardEntrance2() {
    return keyboardEntrance2;
  }

  @Override
  public View getMenuEntrance() {
    return menuEntrance;
  }

  @Override
  public View getSend() {
    return send;
  }

  /**
   * The text field's context is cast to Activity, so the bar must sit in an Activity context or
   * this throws ClassCastException. The KeyboardHelper call is made before the keyboard is hidden,
   * while it is still open. getSystemService may return null, which is why the manager is checked.
   */
  @Override
  public void hideSoftKeyboard() {
    KeyboardHelper.getInstance().getKeyboardHeight((Activity) editTxtInput.getContext());
    InputMethodManager inputManager = (InputMethodManager) getContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    if (inputManager != null) {
      inputManager
          .hideSoftInputFromWindow(editTxtInput.getWindowToken(), 0);
    }
    // Focus is dropped after hiding, so a later showSoftKeyboard has to request it again, which it
    // does first.
    editTxtInput.clearFocus();
  }

  /**
   * Focus is requested before showSoftInput because the input method shows the keyboard for a
   * focused view. A null manager skips the show, but the focus request has already been made.
   */
  @Override
  public void showSoftKeyboard() {
    editTxtInput.requestFocus();
    InputMethodManager inputManager = (InputMethodManager) getContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    if (inputManager != null) {
      inputManager.showSoftInput(editTxtInput, 0);
    }
  }
}
