/*
 * Fills the SearchCategoryItemViewHolder category, parent, divider and icon views from the item
 * view, and clears them in unbind.
 */
package com.velsarix.publish.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velsarix.publish.R;

public class SearchCategoryItemViewHolder_ViewBinding<T extends SearchCategoryItemViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public SearchCategoryItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tvCategory = Utils.findRequiredViewAsType(source, R.id.text_category, "field 'tvCategory'", TextView.class);
        target.tvParent = Utils.findRequiredViewAsType(source, R.id.text_parent, "field 'tvParent'", TextView.class);
        target.topDivider = Utils.findRequiredView(source, R.id.top_divider, "field 'topDivider'");
        target.imgSelected = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'imgSelected'", ImageView.class);
    }

    /**
     * Nulls the four view fields and then target. Calling it again throws.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvCategory = null;
        target.tvParent = null;
        target.topDivider = null;
        target.imgSelected = null;

        this.target = null;
    }
}
