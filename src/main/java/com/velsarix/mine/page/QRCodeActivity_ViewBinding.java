/*
 * Butter Knife binding for QRCodeActivity: the constructor fills the activity's view fields from
 * the given root view and reads two pixel sizes, and unbind() clears those fields again. The save
 * button is bound both as the tvSave field and as the click source that calls onSaveImg(). Its
 * view is kept in saveView so unbind() can detach the listener. unbind() may be called only once
 * per binding, after the constructor.
 */
package com.velsarix.mine.page;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velsarix.mine.R;
import com.velsarix.uiview.ProfileView;

public class QRCodeActivity_ViewBinding<T extends QRCodeActivity> implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind(); a null value means the bindings are already
     * cleared.
     */
    protected T target;

    private View saveView;

    @UiThread
    public QRCodeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each findRequired* call throws when the id is missing from the layout, so a layout
        // without one of these views fails here instead of at first use.
        target.imgQrcode = Utils.findRequiredViewAsType(source, R.id.img_qrcode, "field 'imgQrcode'", ImageView.class);
        target.imgProfile = Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'imgProfile'", ProfileView.class);
        target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
        target.layoutSave = Utils.findRequiredView(source, R.id.layout_save, "field 'layoutSave'");
        View view = Utils.findRequiredView(source, R.id.btn_save, "field 'tvSave' and method 'onSaveImg'");
        target.tvSave = Utils.castView(view, R.id.btn_save, "field 'tvSave'", TextView.class);
        saveView = view;
        // The debouncing listener drops rapid repeat taps, so one burst of taps triggers one
        // onSaveImg().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSaveImg();
            }
        });

        // The dimensions are read as whole pixels for this device's density. Being primitives,
        // they are not reset in unbind().
        Resources res = source.getResources();
        target.imgWidth = res.getDimensionPixelSize(R.dimen.dp_750_340);
        target.textHeight = res.getDimensionPixelSize(R.dimen.dp_750_100);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imgQrcode = null;
        target.imgProfile = null;
        target.tvNick = null;
        target.layoutSave = null;
        target.tvSave = null;

        // Removing the listener drops the anonymous class's reference to target, so the view no
        // longer holds the activity.
        saveView.setOnClickListener(null);
        saveView = null;

        this.target = null;
    }
}
