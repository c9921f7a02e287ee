/*
 * Connects AboutActivity to its layout. It assigns the version item field and attaches a
 * debouncing click listener to five views, each forwarding to one handler method of the activity.
 * The views are kept in private fields so unbind can remove the listeners and drop every
 * reference. After that, the binding cannot be used again.
 */
package com.velsarix.mine.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velsarix.mine.R;
import com.velsarix.uiview.itemview.ItemArrowRightView;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  private View rateView;
  private View suggestionsView;
  private View wechatView;
  private View weiboView;
  private View protocolView;

  @UiThread
  public AboutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.itemVersion = Utils.findRequiredViewAsType(source, R.id.item_version, "field 'itemVersion'", ItemArrowRightView.class);
    // One local variable is reused for each clickable view, while the matching private field keeps
    // the lasting reference that unbind needs.
    View view;
    view = Utils.findRequiredView(source, R.id.item_rate, "method 'rate'");
    rateView = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks until the main thread has
    // handled the current one, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rate();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_suggestions, "method 'gotoSuggestion'");
    suggestionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoSuggestion();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_wechat, "method 'linkWechat'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.linkWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_weibo, "method 'linkWeibo'");
    weiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.linkWeibo();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_protocol1, "method 'onGotoProtocol'");
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGotoProtocol();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // unbind is allowed once; a cleared target means the listeners were already removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemVersion = null;

    // The listeners are removed before the fields are nulled, because these fields are the only
    // references this class holds to those views.
    rateView.setOnClickListener(null);
    rateView = null;
    suggestionsView.setOnClickListener(null);
    suggestionsView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    weiboView.setOnClickListener(null);
    weiboView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;

    this.target = null;
  }
}
