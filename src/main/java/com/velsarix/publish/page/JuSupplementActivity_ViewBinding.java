/*
 * Connects JuSupplementActivity to its layout. The constructor fills gridView from the source view
 * and routes clicks on the publish button, through a DebouncingOnClickListener, to
 * target.publish(). unbind clears both and nulls target, so it may run only once per binding.
 */
package com.velsarix.publish.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velsarix.publish.R;

public class JuSupplementActivity_ViewBinding<T extends JuSupplementActivity> implements Unbinder {
    protected T target;

    private View publishButton;

    @UiThread
    public JuSupplementActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.gridView = Utils.findRequiredViewAsType(source, R.id.ju_image_grid, "field 'gridView'", RecyclerView.class);
        // The publish button is kept in a field only so that unbind can detach its listener.
        publishButton = Utils.findRequiredView(source, R.id.btn_publish, "method 'publish'");
        publishButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.publish();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one sets target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.gridView = null;

        publishButton.setOnClickListener(null);
        publishButton = null;

        this.target = null;
    }
}
