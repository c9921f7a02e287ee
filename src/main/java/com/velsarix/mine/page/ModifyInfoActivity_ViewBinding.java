/*
 * Looks up ModifyInfoActivity's two bound views in source and assigns them to its fields, throwing
 * if either id is missing or of the wrong type. unbind nulls both fields and the target, so
 * calling it a second time throws IllegalStateException.
 */
package com.velsarix.mine.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velsarix.mine.R;

public class ModifyInfoActivity_ViewBinding<T extends ModifyInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ModifyInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvInputType = Utils.findRequiredViewAsType(source, R.id.text_input_type, "field 'tvInputType'", TextView.class);
    target.etInputContent = Utils.findRequiredViewAsType(source, R.id.input_content, "field 'etInputContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvInputType = null;
    target.etInputContent = null;

    this.target = null;
  }
}
