/*
 * Wires BindActivity's fields to views in a source layout and attaches debounced click listeners
 * to the nation selector and the fetch-code button. Those two views are both fields and click
 * targets, so they are stored in the target and also in private fields here. unbind nulls all
 * eight target fields, removes both listeners and refuses any later call.
 */
package com.velsarix.mine.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velsarix.mine.R;

public class BindActivity_ViewBinding<T extends BindActivity> implements Unbinder {
  protected T target;

  private View nationView;
  private View fetchCodeView;

  @UiThread
  public BindActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tempLayout = Utils.findRequiredView(source, R.id.temp_layout, "field 'tempLayout'");
    target.tvTemp = Utils.findRequiredViewAsType(source, R.id.text_temp, "field 'tvTemp'", TextView.class);
    target.tvTempTitle = Utils.findRequiredViewAsType(source, R.id.tv_temp_title, "field 'tvTempTitle'", TextView.class);
    View view;
    // The description names both the field and the method, so a missing-id failure says which use
    // needed the view.
    view = Utils.findRequiredView(source, R.id.nation_layout, "field 'nationLayout' and method 'OnChooseNation'");
    target.nationLayout = view;
    nationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The target is captured as final so the listener can call the package-private handler on
        // it later.
        target.OnChooseNation();
      }
    });
    target.textNationCode = Utils.findRequiredViewAsType(source, R.id.text_nation_code, "field 'textNationCode'", TextView.class);
    target.imgDropArrow = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'imgDropArrow'", ImageView.class);
    target.inputMobile = Utils.findRequiredViewAsType(source, R.id.edit_mobile, "field 'inputMobile'", EditText.class);
    view = Utils.findRequiredView(source, R.id.text_fetch_code, "field 'viewFetchCode' and method 'fetchCode'");
    target.viewFetchCode = view;
    fetchCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fetchCode();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tempLayout = null;
    target.tvTemp = null;
    target.tvTempTitle = null;
    target.nationLayout = null;
    target.textNationCode = null;
    target.imgDropArrow = null;
    target.inputMobile = null;
    target.viewFetchCode = null;

    // The private references are what let the listeners be removed after the target's own fields
    // are already null.
    nationView.setOnClickListener(null);
    nationView = null;
    fetchCodeView.setOnClickListener(null);
    fetchCodeView = null;

    this.target = null;
  }
}
