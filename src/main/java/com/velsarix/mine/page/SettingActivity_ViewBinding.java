/*
 * Binds SettingActivity's views at runtime. It assigns itemClearCathe and gives the quit, privacy
 * and about items debounced click listeners that call the matching target methods. unbind undoes
 * this, so the views no longer call into the activity.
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

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {

    /**
     * Set in the constructor and nulled by unbind; null means the bindings are already cleared.
     */
    protected T target;

    private View quitView;
    private View privacyView;
    private View aboutView;


    @UiThread
    public SettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.itemClearCathe = Utils.findRequiredViewAsType(source, R.id.item_clear_cathe, "field 'itemClearCathe'", ItemArrowRightView.class);

        // Each required view is kept in a field so unbind can detach its listener later.
        quitView = Utils.findRequiredView(source, R.id.item_quit, "method 'quit'");
        quitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.quit();
            }
        });

        privacyView = Utils.findRequiredView(source,R.id.item_privacy,"method 'setPrivacy'");
        privacyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setPrivacy();
            }
        });

        aboutView = Utils.findRequiredView(source,R.id.item_about,"method 'gotoAbout'");
        aboutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoAbout();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clears the activity's field and each listener, then drops the stored views and target.
        target.itemClearCathe = null;

        quitView.setOnClickListener(null);
        quitView = null;
        privacyView.setOnClickListener(null);
        privacyView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;

        this.target = null;
    }
}
