/*
 * Binds LoginActivity's four annotated view fields by id. It wires four clickable views to its
 * OnClickWechat, OnClickQQ, OnClickMail and OnChooseNation methods through
 * DebouncingOnClickListener, which drops rapid repeat clicks. unbind() clears the fields, then the
 * listeners, then the target, and may run only once; a second call throws IllegalStateException.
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

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
	protected T target;

	/**
	 * Held so unbind() can detach each listener, because the activity has no field for these
	 * views.
	 */
	private View wechatLoginView;
	private View qqLoginView;
	private View mailLoginView;
	private View nationLayoutView;

	@UiThread
	public LoginActivity_ViewBinding(final T target, View source) {
		this.target = target;

		target.imgDropArrow = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'imgDropArrow'", ImageView.class);
		target.textNationCode = Utils.findRequiredViewAsType(source, R.id.text_nation_code, "field 'textNationCode'", TextView.class);
		target.inputMobile = Utils.findRequiredViewAsType(source, R.id.edit_mobile, "field 'inputMobile'", EditText.class);
		target.viewFetchCode = Utils.findRequiredViewAsType(source, R.id.text_fetch_code, "field 'viewFetchCode'", TextView.class);
		// findRequiredView throws if the layout lacks the id, and the description names the method
		// the click would call.
		wechatLoginView = Utils.findRequiredView(source, R.id.login_by_wechat, "method 'OnClickWechat'");
		wechatLoginView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.OnClickWechat();
			}
		});
		qqLoginView = Utils.findRequiredView(source, R.id.login_by_qq, "method 'OnClickQQ'");
		qqLoginView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.OnClickQQ();
			}
		});
		mailLoginView = Utils.findRequiredView(source, R.id.login_by_mail, "method 'OnClickMail'");
		mailLoginView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.OnClickMail();
			}
		});
		nationLayoutView = Utils.findRequiredView(source, R.id.nation_layout, "method 'OnChooseNation'");
		nationLayoutView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.OnChooseNation();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A null target means unbind already ran; checking first stops a second pass before it
		// touches the views nulled below.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.imgDropArrow = null;
		target.textNationCode = null;
		target.inputMobile = null;
		target.viewFetchCode = null;

		// Each listener is removed before its reference is dropped, so the view no longer holds
		// the target.
		wechatLoginView.setOnClickListener(null);
		wechatLoginView = null;
		qqLoginView.setOnClickListener(null);
		qqLoginView = null;
		mailLoginView.setOnClickListener(null);
		mailLoginView = null;
		nationLayoutView.setOnClickListener(null);
		nationLayoutView = null;

		this.target = null;
	}
}
