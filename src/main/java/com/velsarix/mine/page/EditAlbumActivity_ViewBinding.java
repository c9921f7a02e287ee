/*
 * Sets EditAlbumActivity's gridView from the source view using the image_grid id when constructed,
 * and nulls it on unbind. A second unbind throws IllegalStateException because target is already
 * null.
 */
package com.velsarix.mine.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velsarix.mine.R;

public class EditAlbumActivity_ViewBinding<T extends EditAlbumActivity> implements Unbinder {
    protected T target;

    @UiThread
    public EditAlbumActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.gridView = Utils.findRequiredViewAsType(source, R.id.image_grid, "field 'gridView'", RecyclerView.class);
    }

    @Override
    @CallSuper public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The field is cleared before target so the activity holds no view reference after
        // unbinding.
        target.gridView = null;

        this.target = null;
    }
}
