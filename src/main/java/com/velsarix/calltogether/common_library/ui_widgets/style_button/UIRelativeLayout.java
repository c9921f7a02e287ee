/*
 * A RelativeLayout whose background acts like a button: XML attributes give a fill colour, stroke,
 * corner radius and pressed alpha, and one selector is built from three shapes at construction.
 * The pressed and focused shapes are the same, with fill and stroke passed through pressedAlpha,
 * while the normal shape uses the colours as given. There are no setters, so the background stays
 * as inflated unless replaced from outside.
 */
package com.velsarix.calltogether.common_library.ui_widgets.style_button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.velsarix.calltogether.common_library.R;
import com.velsarix.calltogether.common_library.ui_widgets.style_button.utils.ButtonShape;
import com.velsarix.calltogether.common_library.ui_widgets.style_button.utils.ColorUtil;
import com.velsarix.calltogether.common_library.ui_widgets.style_button.utils.SelectorFactory;

/**
 * 类描述: 设计RelativeLayout以达到Button的功能
 */
public class UIRelativeLayout extends RelativeLayout{

    private float pressedAlpha;
    private float cornerRadius;

    private int pressedColor;
    private int solidColor;
    private int strokeColor;
    private int strokeWidth;

    public UIRelativeLayout(Context context) {
        this(context, null);
    }

    public UIRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        readAttributes(context, attrs, defStyleAttr);
        applyBackground();
    }

    // 读取Attr中的属性
    private void readAttributes(Context context, AttributeSet attributeSet, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(
                attributeSet, R.styleable.UIRelativeLayout, defStyleAttr, 0);
        // Defaults: alpha 0.46, and white for the pressed, stroke and fill colours.
        pressedAlpha = typedArray.getFloat(R.styleable.UIRelativeLayout_uic_pressed_alpha, 0.46F);
        pressedColor = typedArray.getColor(R.styleable.UIRelativeLayout_uic_pressed_color, Color.WHITE);

        // getLayoutDimension gives pixels, so 8dp at density 2 is 16, and 0 when unset; it also
        // accepts match_parent and wrap_content, which arrive as -1 and -2.
        cornerRadius = typedArray.getLayoutDimension(R.styleable.UIRelativeLayout_uic_radius, 0);

        strokeColor = typedArray.getColor(R.styleable.UIRelativeLayout_uic_stroke_color, Color.WHITE);
        strokeWidth = typedArray.getLayoutDimension(R.styleable.UIRelativeLayout_uic_stroke_width, 0);

        solidColor = typedArray.getColor(R.styleable.UIRelativeLayout_uic_solid_color, Color.WHITE);

        typedArray.recycle();
    }

    // 设置背景
    private void applyBackground() {
        // Runs once from init after the attributes are read; the three shapes are passed in
        // pressed, focused, normal order.
        setBackground(SelectorFactory.createSelector(buildPressedShape(), buildFocusedShape(), buildNormalShape()));
    }

    // 三个ButtonShape的属性
    // 按压态
    private ButtonShape buildPressedShape() {
        // Fill and stroke colours are both passed with pressedAlpha to ColorUtil.withAlpha;
        // buildFocusedShape repeats this exactly.
        return new ButtonShape.Builder()
                .setCornerRadius(cornerRadius)
                .setFillColor(ColorUtil.withAlpha(solidColor, pressedAlpha))
                .setStroke(strokeWidth, ColorUtil.withAlpha(strokeColor, pressedAlpha))
                .build();
    }

    // 焦点态
    private ButtonShape buildFocusedShape() {
        return new ButtonShape.Builder()
                .setCornerRadius(cornerRadius)
                .setFillColor(ColorUtil.withAlpha(solidColor, pressedAlpha))
                .setStroke(strokeWidth, ColorUtil.withAlpha(strokeColor, pressedAlpha))
                .build();
    }

    // 常态
    private ButtonShape buildNormalShape() {
        // Uses the attribute colours unchanged, so this is the resting look.
        return new ButtonShape.Builder()
                .setCornerRadius(cornerRadius)
                .setFillColor(solidColor)
                .setStroke(strokeWidth, strokeColor)
                .build();
    }

}
