/*
 * Assigns FriendPrivacyActivity's three choice rows from the source view by their layout ids at
 * construction, and sets them back to null on unbind. unbind may run once; a second call finds
 * target null and throws IllegalStateException.
 */
package com.velsarix.mine.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velsarix.mine.R;
import com.velsarix.uiview.itemview.ItemArrowRightView;

public class FriendPrivacyActivity_ViewBinding<T extends FriendPrivacyActivity> implements Unbinder {
    protected T target;

    @UiThread
    public FriendPrivacyActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.itemAnybody = Utils.findRequiredViewAsType(source, R.id.item_anybody, "field 'itemAnybody'", ItemArrowRightView.class);
        target.itemVerification = Utils.findRequiredViewAsType(source, R.id.item_verification, "field 'itemVerification'", ItemArrowRightView.class);
        target.itemNobody = Utils.findRequiredViewAsType(source, R.id.item_nobody, "field 'itemNobody'", ItemArrowRightView.class);
    }

    @Override
    @CallSuper public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The rows are nulled before target so the activity keeps no view references once unbound.
        target.itemAnybody = null;
        target.itemVerification = null;
        target.itemNobody = null;

        this.target = null;
    }
}
