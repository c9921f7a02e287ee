/*
 * Looks up the holder's five views in a source view and writes them into its fields, then clears
 * them again on unbind. Each lookup uses ButterKnife's required-view helpers, which fail when an
 * id is absent or has the wrong type. Unbinding is a one-time step: the stored target is dropped
 * at the end.
 */
package com.velsarix.mine.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velsarix.mine.R;

public class BreakRecordViewHolder_ViewBinding<T extends BreakRecordViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BreakRecordViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvPeriod = Utils.findRequiredViewAsType(source, R.id.a_month_ago, "field 'tvPeriod'", TextView.class);
    target.tvNoRecordTip = Utils.findRequiredViewAsType(source, R.id.no_record, "field 'tvNoRecordTip'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'tvDate'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'tvContent'", TextView.class);
    target.bottomDivider = Utils.findRequiredView(source, R.id.bottom_divider, "field 'bottomDivider'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPeriod = null;
    target.tvNoRecordTip = null;
    target.tvDate = null;
    target.tvContent = null;
    target.bottomDivider = null;

    this.target = null;
  }
}
