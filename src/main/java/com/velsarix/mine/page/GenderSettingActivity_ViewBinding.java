/*
 * Assigns GenderSettingActivity's male and female rows from the source view by their layout ids at
 * construction, and clears them on unbind. Calling unbind twice throws IllegalStateException
 * because target is then null.
 */
package com.velsarix.mine.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velsarix.mine.R;
import com.velsarix.uiview.itemview.ItemArrowRightView;

public class GenderSettingActivity_ViewBinding<T extends GenderSettingActivity> implements Unbinder {
    protected T target;

    @UiThread
    public GenderSettingActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.layoutMale = Utils.findRequiredViewAsType(source, R.id.item_male, "field 'layoutMale'", ItemArrowRightView.class);
        target.layoutFemale = Utils.findRequiredViewAsType(source, R.id.item_female, "field 'layoutFemale'", ItemArrowRightView.class);
    }

    @Override
    @CallSuper public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The rows are nulled before target so the activity keeps no view references once unbound.
        target.layoutMale = null;
        target.layoutFemale = null;

        this.target = null;
    }
}
