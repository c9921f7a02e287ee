/*
 * Binds the ChooseItemViewHolder name, address, icon and divider views plus two theme-resolved
 * colours, and releases the view references in unbind. The lookups happen once, in the
 * constructor.
 */
package com.velsarix.publish.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velsarix.publish.R;

public class ChooseItemViewHolder_ViewBinding<T extends ChooseItemViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ChooseItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'tvName'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.text_address, "field 'tvAddress'",TextView.class);
        target.imageChecked = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'imageChecked'", ImageView.class);
        target.bottomDivider = Utils.findRequiredView(source, R.id.bottom_divider, "field 'bottomDivider'");

        Context context = source.getContext();
        Resources res = context.getResources();
        Resources.Theme theme = context.getTheme();
        target.colorSelected = ResourcesCompat.getColor(res, R.color.text_link_color, theme);
        target.colorUnSelected = ResourcesCompat.getColor(res, R.color.text_black, theme);
    }

    /**
     * The four view fields are set to null and the colour ints stay. Nulling target makes a
     * repeated unbind throw instead of running twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvName = null;
        target.tvAddress = null;
        target.imageChecked = null;
        target.bottomDivider = null;

        this.target = null;
    }
}
