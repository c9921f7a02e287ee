/*
 * Connects the activity's annotated fields and click handlers to the inflated layout. The
 * constructor looks up each required view by id, stores it in the target's fields, and attaches
 * debounced click listeners that call bind, onClickProtocol1 and onClickProtocol2. unbind reverses
 * this by clearing the fields and listeners, and a second call throws because target is already
 * null.
 */
package com.velsarix.mine.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velsarix.mine.R;

public class VerificationActivity_ViewBinding<T extends VerificationActivity> implements Unbinder {
  protected T target;

  /**
   * Views with listeners are kept here so unbind can detach them after the target fields are
   * cleared.
   */
  private View btnBindView;
  private View protocol1View;
  private View protocol2View;

  @UiThread
  public VerificationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.textReceiver = Utils.findRequiredViewAsType(source, R.id.text_receiver, "field 'textReceiver'", TextView.class);
    target.textReSend = Utils.findRequiredViewAsType(source, R.id.text_send_action, "field 'textReSend'", TextView.class);
    target.textFetchVoiceCode = Utils.findRequiredViewAsType(source, R.id.text_fetch_voice_code, "field 'textFetchVoiceCode'", TextView.class);
    // One lookup serves both the btnBind field and its click handler; the cast fails if the view
    // is not a TextView.
    target.btnBind = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_bind, "field 'btnBind' and method 'bind'"), R.id.btn_bind, "field 'btnBind'", TextView.class);
      btnBindView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.bind();
          }
      });
    // The list keeps boxes 1 to 4 in order, and the activity's focus logic indexes into it.
    target.editList = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.edit_verification_1, "field 'editList'", EditText.class),
            Utils.findRequiredViewAsType(source, R.id.edit_verification_2, "field 'editList'", EditText.class),
        Utils.findRequiredViewAsType(source, R.id.edit_verification_3, "field 'editList'", EditText.class),
        Utils.findRequiredViewAsType(source, R.id.edit_verification_4, "field 'editList'", EditText.class));
      view = Utils.findRequiredView(source, R.id.text_protocol1, "method 'onClickProtocol1'");
    protocol1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProtocol1();
      }
    });
      view = Utils.findRequiredView(source, R.id.text_protocol2, "method 'onClickProtocol2'");
    protocol2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProtocol2();
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textReceiver = null;
    target.textReSend = null;
    target.textFetchVoiceCode = null;
    target.btnBind = null;
    target.editList = null;

    // Detaching the listeners drops their references to the target.
    btnBindView.setOnClickListener(null);
    btnBindView = null;
    protocol1View.setOnClickListener(null);
    protocol1View = null;
    protocol2View.setOnClickListener(null);
    protocol2View = null;

    this.target = null;
  }
}
