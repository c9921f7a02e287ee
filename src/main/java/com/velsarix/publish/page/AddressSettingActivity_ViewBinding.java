/*
 * Binds the city label, tab strip and pager of AddressSettingActivity to its fields and routes
 * city-label clicks to selectCity; unbind undoes all of this. unbind may run only once, because a
 * second call finds target null and throws IllegalStateException.
 */
package com.velsarix.publish.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velsarix.calltogether.common_library.uiview.PageSlidingTabStrip;
import com.velsarix.publish.R;

public class AddressSettingActivity_ViewBinding<T extends AddressSettingActivity> implements Unbinder {
  protected T target;

  private View cityView;

  @UiThread
  public AddressSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.text_city, "field 'tvCity' and method 'selectCity'");
    target.tvCity = Utils.castView(view, R.id.text_city, "field 'tvCity'", TextView.class);
    // The city view is kept so unbind can detach its click listener, not just clear the field.
    cityView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before calling selectCity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCity();
      }
    });
    target.mTabStrip = Utils.findRequiredViewAsType(source, R.id.tab_strip, "field 'mTabStrip'", PageSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCity = null;
    target.mTabStrip = null;
    target.mViewPager = null;

    cityView.setOnClickListener(null);
    cityView = null;

    this.target = null;
  }
}
