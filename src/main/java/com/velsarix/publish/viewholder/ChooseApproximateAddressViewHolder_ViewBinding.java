/*
 * Fills the ChooseApproximateAddressViewHolder view and colour fields from its item view, then
 * clears them again. The constructor does every lookup. unbind can succeed only once per binding.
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

public class ChooseApproximateAddressViewHolder_ViewBinding<T extends ChooseApproximateAddressViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ChooseApproximateAddressViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'tvName'", TextView.class);
        target.imageChecked = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'imageChecked'", ImageView.class);
        target.imageLocate = Utils.findRequiredViewAsType(source, R.id.img_locate, "field 'imageLocate'",ImageView.class);
        target.bottomDivider = Utils.findRequiredView(source, R.id.bottom_divider, "field 'bottomDivider'");

        Context context = source.getContext();
        Resources res = context.getResources();
        Resources.Theme theme = context.getTheme();
        target.colorSelected = ResourcesCompat.getColor(res, R.color.text_link_color, theme);
        target.colorUnSelected = ResourcesCompat.getColor(res, R.color.text_black, theme);
    }

    /**
     * The view fields are nulled so the holder no longer points at its views. The two colour ints
     * are left as they are. A second call finds target null and throws.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvName = null;
        target.imageChecked = null;
        target.imageLocate = null;
        target.bottomDivider = null;

        this.target = null;
    }
}
