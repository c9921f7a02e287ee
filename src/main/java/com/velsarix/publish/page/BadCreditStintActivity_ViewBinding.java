/*
 * Binds the four level rows of BadCreditStintActivity into its levelViews list and clears the list
 * on unbind. A second unbind throws because target is already null.
 */
package com.velsarix.publish.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velsarix.publish.R;
import com.velsarix.uiview.itemview.ItemArrowRightView;

public class BadCreditStintActivity_ViewBinding<T extends BadCreditStintActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BadCreditStintActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Rows are listed in id order, level_0 to level_3, which gives each row an index equal to its
    // credit value.
    target.levelViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.level_0, "field 'levelViews'", ItemArrowRightView.class),
        Utils.findRequiredViewAsType(source, R.id.level_1, "field 'levelViews'", ItemArrowRightView.class),
        Utils.findRequiredViewAsType(source, R.id.level_2, "field 'levelViews'", ItemArrowRightView.class),
        Utils.findRequiredViewAsType(source, R.id.level_3, "field 'levelViews'", ItemArrowRightView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.levelViews = null;

    this.target = null;
  }
}
