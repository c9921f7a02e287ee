/*
 * Binds the five RegionViewHolder views and releases them in unbind. There are no colour resources
 * to resolve here.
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

public class RegionViewHolder_ViewBinding<T extends RegionViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public RegionViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source,R.id.text_name,"field 'tvName'",TextView.class);
        target.tvChoosed = Utils.findRequiredViewAsType(source, R.id.text_choosed,"field 'tvChoosed'",TextView.class);
        target.imgArrow = Utils.findRequiredViewAsType(source,R.id.img_arrow,"field 'imgArrow'",ImageView.class);
        target.imgChecked = Utils.findRequiredViewAsType(source,R.id.img_checked,"field 'imgChecked'", ImageView.class);
        target.imgDivider = Utils.findRequiredView(source, R.id.item_divider,"field 'imgDivider'");

    }

    /**
     * Clears all five view fields, then target. A second call throws because target is already
     * null.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if(target == null) throw  new IllegalStateException("Bindings already cleared.");

        target.tvName = null;
        target.tvChoosed = null;
        target.imgArrow = null;
        target.imgChecked = null;
        target.imgDivider = null;

        this.target = null;
    }
}
