/*
 * Connects PersonalInfoActivity's annotated fields to views looked up in a layout and later
 * disconnects them. The constructor finds each view by id in source and assigns it directly to the
 * target's fields, so those fields cannot be private. unbind reverses this exactly once.
 */
package com.velsarix.mine.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velsarix.mine.R;
import com.velsarix.uiview.PersonalAlbumView;
import com.velsarix.uiview.ProfileView;
import com.velsarix.uiview.itemview.ItemArrowRightView;

public class PersonalInfoActivity_ViewBinding<T extends PersonalInfoActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the bindings as already released.
   */
  protected T target;

  @UiThread
  public PersonalInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView throws an IllegalStateException naming the field when the id is missing
    // from source. The AsType variants also cast to the given class, so a wrong layout fails here
    // at bind time rather than later on use.
    target.itemProfile = Utils.findRequiredView(source, R.id.item_profile, "field 'itemProfile'");
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'imgProfile'", ProfileView.class);
    target.itemNickName = Utils.findRequiredViewAsType(source, R.id.item_nick_name, "field 'itemNickName'", ItemArrowRightView.class);
    target.itemQRCode = Utils.findRequiredViewAsType(source, R.id.item_qr_code, "field 'itemQRCode'", ItemArrowRightView.class);
    target.itemGender = Utils.findRequiredViewAsType(source, R.id.item_gender, "field 'itemGender'", ItemArrowRightView.class);
    target.itemDistrict = Utils.findRequiredViewAsType(source, R.id.item_district, "field 'itemDistrict'", ItemArrowRightView.class);
    target.itemSchool = Utils.findRequiredViewAsType(source, R.id.item_school, "field 'itemSchool'", ItemArrowRightView.class);
    target.itemCompany = Utils.findRequiredViewAsType(source, R.id.item_company, "field 'itemCompany'", ItemArrowRightView.class);
    target.itemPosition = Utils.findRequiredViewAsType(source, R.id.item_position, "field 'itemPosition'", ItemArrowRightView.class);
    target.itemBindPhone = Utils.findRequiredViewAsType(source, R.id.item_bind_phone, "field 'itemBindPhone'", ItemArrowRightView.class);
    target.itemBindWechat = Utils.findRequiredViewAsType(source, R.id.item_bind_wechat, "field 'itemBindWechat'", ItemArrowRightView.class);
    target.itemBindQQ = Utils.findRequiredViewAsType(source, R.id.item_bind_qq, "field 'itemBindQQ'", ItemArrowRightView.class);
    target.itemBindEmail = Utils.findRequiredViewAsType(source, R.id.item_bind_email, "field 'itemBindEmail'", ItemArrowRightView.class);
    target.itemPhotos = Utils.findRequiredViewAsType(source, R.id.album_view, "field 'itemPhotos'", PersonalAlbumView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind is rejected, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field leaves the activity holding no view references after unbind.
    target.itemProfile = null;
    target.imgProfile = null;
    target.itemNickName = null;
    target.itemQRCode = null;
    target.itemGender = null;
    target.itemDistrict = null;
    target.itemSchool = null;
    target.itemCompany = null;
    target.itemPosition = null;
    target.itemBindPhone = null;
    target.itemBindWechat = null;
    target.itemBindQQ = null;
    target.itemBindEmail = null;
    target.itemPhotos = null;

    this.target = null;
  }
}
