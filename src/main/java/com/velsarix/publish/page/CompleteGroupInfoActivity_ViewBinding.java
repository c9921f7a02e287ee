/*
 * Connects btn_next in CompleteGroupInfoActivity to its next() method through a debouncing click
 * listener; unbind removes it.
 */
package com.velsarix.publish.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velsarix.publish.R;

public class CompleteGroupInfoActivity_ViewBinding<T extends CompleteGroupInfoActivity> implements Unbinder {
    protected T target;

    private View nextView;

    @UiThread
    public CompleteGroupInfoActivity_ViewBinding(final T target, View view) {
        this.target = target;

        View view1;
        // Throws if btn_next is missing; the text names the bound method for that error message.
        view1 = Utils.findRequiredView(view, R.id.btn_next, "method 'next'");
        nextView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.next();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws. The first clears the listener and both references, so this
        // object stops holding the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        nextView.setOnClickListener(null);
        nextView = null;

        this.target = null;
    }
}
