package com.velsarix.calltogether.common_library.ui_widgets.style_button.utils;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;

/**
 * 颜色生成的工具
 */

public final class ColorUtil {
    /**
     * 由原颜色生成新的颜色，新的颜色透明度由alpha来控制
     *
     * @param baseColor base color
     * @param alpha     alpha for base color
     * @return a new color
     */
    public static int withAlpha(@ColorInt int baseColor, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        // Only the alpha channel changes; red, green and blue are copied from baseColor, so any
        // alpha already in baseColor is dropped.
        return Color.argb(toAlphaByte(alpha), Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
    }

    private static int toAlphaByte(@FloatRange(from = 0.0, to = 1.0) float alpha) {
        // Truncates rather than rounds: 0.5f gives 127, 1.0f gives 255. Values outside 0..1 are
        // not clamped here.
        return (int) (255f * alpha);
    }
}
