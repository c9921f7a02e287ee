/*
 * Binds GroupPrivacyActivity's three privacy option rows to their layout views by id, and each
 * lookup throws if the view is missing or has another type. The description string in each lookup
 * names the field in that error. unbind() nulls those fields and the stored target, so it may run
 * only once; a second call throws IllegalStateException.
 */
package com.velsarix.mine.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velsarix.mine.R;
import com.velsarix.uiview.itemview.ItemArrowRightView;

public class GroupPrivacyActivity_ViewBinding<T extends GroupPrivacyActivity> implements Unbinder {
	protected T target;

	@UiThread
	public GroupPrivacyActivity_ViewBinding(T target, View source) {
		this.target = target;

		target.itemAnybody = Utils.findRequiredViewAsType(source, R.id.item_anybody, "field 'itemAnybody'", ItemArrowRightView.class);
		target.itemFriend = Utils.findRequiredViewAsType(source, R.id.item_friend, "field 'itemFriend'", ItemArrowRightView.class);
		target.itemNobody = Utils.findRequiredViewAsType(source, R.id.item_nobody, "field 'itemNobody'", ItemArrowRightView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.itemAnybody = null;
		target.itemFriend = null;
		target.itemNobody = null;

		this.target = null;
	}
}
