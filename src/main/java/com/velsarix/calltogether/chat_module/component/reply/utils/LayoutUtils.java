/*
 * Switches a view inside a LinearLayout between a fixed height and filling the remaining height by
 * weight.
 */
package com.velsarix.calltogether.chat_module.component.reply.utils;

import android.view.View;
import android.widget.LinearLayout;

/**
 * 布局 Utils
 */

public final class LayoutUtils {
    
    public static void setHeight(View view, int height) {
        // The cast requires the view's layout params to be LinearLayout.LayoutParams.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.height = height;
        lp.weight = 0;
    }
    
    public static void setWeightFill(View view) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.weight = 1;
        // Zero height with weight 1 lets a vertical LinearLayout give the view all the leftover
        // space.
        lp.height = 0;
    }
    
}
