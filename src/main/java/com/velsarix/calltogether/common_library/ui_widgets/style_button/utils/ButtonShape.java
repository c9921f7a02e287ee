/*
 * Builds one GradientDrawable per instance from the fill color, corner radius and stroke collected
 * by the nested Builder. The drawable is created once in the constructor, and getDrawable returns
 * that same object every time. Callers set values on a Builder, call build, and pass the shapes
 * on, for example to SelectorFactory as per-state backgrounds.
 */
package com.velsarix.calltogether.common_library.ui_widgets.style_button.utils;

import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;

/**
 * 用Drawable形式描述按钮的状态
 */

public class ButtonShape {
    private GradientDrawable drawable;

    /**
     * can not instantiated directly
     */
    public ButtonShape() {
        // Always throws, so a usable instance only comes from the constructor that takes a
        // Builder.
        throw new AssertionError();
    }

    public ButtonShape(Builder builder) {
        drawable = new GradientDrawable();
        drawable.setColor(builder.fillColor);
        drawable.setCornerRadius(builder.cornerRadius);
        drawable.setStroke(builder.strokeWidth, builder.strokeColor);
    }

    public GradientDrawable getDrawable() {
        return drawable;
    }

    /**
     * ButtonShape建造者
     */

    public final static class Builder {
        /**
         * Fields left unset stay 0: a fill color of 0 is fully transparent, and a corner radius of
         * 0 gives square corners.
         */
        private int fillColor;          // 填充色
        private float cornerRadius;     // 按钮圆角
        private int strokeWidth;           // 边框宽度
        private int strokeColor;        // 边框色

        public Builder setFillColor(@ColorInt int fillColor) {
            this.fillColor = fillColor;
            return this;
        }

        public Builder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setStroke(int strokeWidth, @ColorInt int strokeColor) {
            this.strokeWidth = strokeWidth;
            this.strokeColor = strokeColor;
            return this;
        }

        public ButtonShape build() {
            return new ButtonShape(this);
        }
    }
}
