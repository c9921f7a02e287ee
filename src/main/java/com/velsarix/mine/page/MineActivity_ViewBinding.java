/*
 * Connects MineActivity's annotated fields and its two click methods to views in a layout, and can
 * later undo that. The constructor looks up each id in source and writes the result into the
 * target's package-visible fields. ButterKnife.bind(this) in the activity finds this class by its
 * name and calls the constructor. unbind reverses the same steps and leaves the instance unusable.
 */
package com.velsarix.mine.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velsarix.mine.R;
import com.velsarix.uiview.InterestingView;
import com.velsarix.uiview.ProfileView;
import com.velsarix.uiview.itemview.ItemArrowRightView;

public class MineActivity_ViewBinding<T extends MineActivity> implements Unbinder {
  /**
   * Null after unbind, which is why a second unbind call throws.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener set on the QR code view.
   */
  private View qrCodeView;

  private View closeView;

  @UiThread
  public MineActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when an id is missing from the layout or the view is of
    // another type, naming the field in the message.
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'imgProfile'", ProfileView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.imgGender = Utils.findRequiredViewAsType(source, R.id.img_gender, "field 'imgGender'", ImageView.class);
    target.itemPersonal = Utils.findRequiredViewAsType(source, R.id.item_personal, "field 'itemPersonal'", ItemArrowRightView.class);
    target.itemHistoryJu = Utils.findRequiredViewAsType(source, R.id.item_ju_apply, "field 'itemHistoryJu'", ItemArrowRightView.class);
    target.itemMyFriend = Utils.findRequiredViewAsType(source, R.id.item_my_friend, "field 'itemMyFriend'", ItemArrowRightView.class);
    target.itemSetting = Utils.findRequiredViewAsType(source, R.id.item_setting, "field 'itemSetting'", ItemArrowRightView.class);
    target.interestingView = Utils.findRequiredViewAsType(source, R.id.interesting_layout, "field 'interestingView'", InterestingView.class);
    target.tvAddInterest = Utils.findRequiredViewAsType(source, R.id.add_interest, "field 'tvAddInterest'", TextView.class);
    target.tvAuth = Utils.findRequiredViewAsType(source, R.id.text_auth, "field 'tvAuth'", TextView.class);
    target.introduceLayout = Utils.findRequiredView(source, R.id.introduce_layout, "field 'introduceLayout'");
    // The QR code and close views are not stored in the activity; their listeners call the
    // annotated methods directly.
    view = Utils.findRequiredView(source, R.id.img_qr_code, "method 'onClickQrCode'");
    qrCodeView = view;
    // DebouncingOnClickListener drops further clicks until the first one has been handled, so a
    // quick double tap opens the QR page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickQrCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulls every bound field and detaches the two click listeners. The listeners the activity set
    // itself in onCreate are not touched here.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgProfile = null;
    target.tvName = null;
    target.imgGender = null;
    target.itemPersonal = null;
    target.itemHistoryJu = null;
    target.itemMyFriend = null;
    target.itemSetting = null;
    target.interestingView = null;
    target.tvAddInterest = null;
    target.tvAuth = null;
    target.introduceLayout = null;

    qrCodeView.setOnClickListener(null);
    qrCodeView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
