/*
 * Turns one base color into a three-state ColorStateList. Pressed and disabled share a translucent
 * copy of the base color, and every other state keeps the base color as given.
 */
package com.velsarix.calltogether.common_library.ui_widgets.style_button.utils;

import android.content.res.ColorStateList;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;

/**
 * 創建Color的StateList
 */

public final class ColorStates {

    // 按钮三种状态
    private static final int[][] STATES = {
            new int[]{android.R.attr.state_pressed},                    // 点击状态
            new int[]{-android.R.attr.state_enabled},                   // 禁用状态
            new int[]{}                                                 // 默认状态
    };

    /**
     * 根据原色值生成含三种状态的颜色列表
     *
     * @param baseColor      基础颜色
     * @param pressFactor    点击及禁用时的颜色透明度
     * @return color state list
     */
    public static ColorStateList createColorStateList(@ColorInt int baseColor,
                                                      @FloatRange(from = 0.0, to = 1.0) float pressFactor) {
        // Entries must line up with STATES, where the empty spec is last because the first
        // matching spec wins. For example, baseColor 0xFF3366CC with pressFactor 0.5 gives alpha
        // (int)(255*0.5) = 127, so pressed and disabled use 0x7F3366CC; the base alpha is
        // replaced, not scaled.
        int[] colors = new int[]{
                ColorUtil.withAlpha(baseColor, pressFactor),
                ColorUtil.withAlpha(baseColor, pressFactor),
                baseColor};

        // 按钮三种颜色
        return new ColorStateList(STATES, colors);
    }
}
