/*
 * Colors a drawable by state, e.g. lighter while pressed.
 */
package com.velsarix.calltogether.common_library.ui_widgets.style_button.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableTinter {

    /**
     * Wraps the drawable with DrawableCompat so a tint list also works on older platform versions,
     * then sets colors on the wrapper; callers must use the returned drawable, not the one passed
     * in.
     */
    public static Drawable tint(Drawable drawable, ColorStateList colors) {
        Drawable wrapped = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }
}
