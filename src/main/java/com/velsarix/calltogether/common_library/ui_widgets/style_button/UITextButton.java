/*
 * A TextView styled as a button without a style resource: it reads fill, stroke, radius and
 * pressed alpha from XML, centres its text and gets a selector background built from pressed,
 * focused and normal shapes. The text colour becomes a colour state list from the base colour and
 * pressedAlpha. After construction, setSolidColor rebuilds the background and the overridden
 * setTextColor(int) rebuilds the text colours, both reusing the stored fields.
 */
package com.velsarix.calltogether.common_library.ui_widgets.style_button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.velsarix.calltogether.common_library.R;
import com.velsarix.calltogether.common_library.ui_widgets.style_button.utils.ButtonShape;
import com.velsarix.calltogether.common_library.ui_widgets.style_button.utils.ColorStates;
import com.velsarix.calltogether.common_library.ui_widgets.style_button.utils.ColorUtil;
import com.velsarix.calltogether.common_library.ui_widgets.style_button.utils.SelectorFactory;

/**
 * 类描述: 一个在不使用样式的情况下使用
 * Button的的控件
 */
public class UITextButton extends AppCompatTextView {

    private float pressedAlpha;

    private float radius;
    private int strokeWidth;
    private int strokeColor;
    private int solidColor;

    /**
     * Base text colour kept so the state list can be rebuilt; setTextColor(int) replaces it.
     */
    private int textColor;

    public UITextButton(Context context) {
        this(context, null);
    }

    public UITextButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UITextButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

//    步骤1、读取参数
//    步骤2、设置样式
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        readAttributes(context, attrs, defStyleAttr);
        applyStyle();
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is passed through, so a theme default style can supply these attributes,
        // while explicit XML values still win.
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.UITextButton, defStyleAttr, 0);

//          * 核心配置
//          * ========================================
//          * |  uic_pressed_alpha     |  float      |
//          * |  uic_radius            |  int        |
//          * |  uic_solid_color       |  color      |
//          * |  uic_stroke_color      |  color      |
//          * |  uic_stroke_width      |  int        |

        textColor = typedArray.getColor(R.styleable.UITextButton_android_textColor, getCurrentTextColor());

        // Defaults: alpha 0.46, radius and stroke 0, stroke colour 0 (transparent), fill white; an
        // unset text colour keeps the text colour already resolved from the theme.
        pressedAlpha = typedArray.getFloat(R.styleable.UITextButton_uic_pressed_alpha, .46f);

        // getLayoutDimension returns pixels, so 8dp on a density-2 screen gives 16; it also
        // accepts match_parent and wrap_content as -1 and -2.
        radius = typedArray.getLayoutDimension(R.styleable.UITextButton_uic_radius, 0);

        strokeColor = typedArray.getColor(R.styleable.UITextButton_uic_stroke_color, 0);
        strokeWidth = typedArray.getLayoutDimension(R.styleable.UITextButton_uic_stroke_width, 0);
        solidColor = typedArray.getColor(R.styleable.UITextButton_uic_solid_color, Color.WHITE);

        // Recycled after reading, so the array must not be used beyond this point.
        typedArray.recycle();
    }

//    设置样式
    private void applyStyle() {
        // set text color
        setTextColor(ColorStates.createColorStateList(textColor, pressedAlpha));
        // set drawable
        setBackground(SelectorFactory.createSelector(
                buildPressedShape(),
                buildFocusedShape(),
                buildNormalShape()
        ));
        // set gravity
        setGravity(Gravity.CENTER);
    }

    /**
     * 这个View 方法可在代码中调用
     */

    public void setSolidColor(int color) {
        solidColor = color;

        // Only the background is rebuilt; the text colours are left as they were.
        setBackground(SelectorFactory.createSelector(
                buildPressedShape(),
                buildFocusedShape(),
                buildNormalShape()
        ));
    }

    @Override
    public void setTextColor(int textColor) {
        this.textColor = textColor;

        // Calls the ColorStateList overload, not this method, so there is no recursion.
        // pressedAlpha is the value from the attributes, since nothing else changes it.
        setTextColor(ColorStates.createColorStateList(this.textColor, pressedAlpha));
    }


    /**
     * Pressed and focused shapes are built identically: fill and stroke colours are passed with
     * pressedAlpha to ColorUtil.withAlpha, over the same radius and stroke width.
     */
    private ButtonShape buildPressedShape() {
        return new ButtonShape.Builder()
                .setCornerRadius(radius)
                .setFillColor(ColorUtil.withAlpha(solidColor, pressedAlpha))
                .setStroke(strokeWidth, ColorUtil.withAlpha(strokeColor, pressedAlpha))
                .build();
    }

    private ButtonShape buildFocusedShape(){
        return new ButtonShape.Builder()
                .setCornerRadius(radius)
                .setFillColor(ColorUtil.withAlpha(solidColor, pressedAlpha))
                .setStroke(strokeWidth, ColorUtil.withAlpha(strokeColor, pressedAlpha))
                .build();
    }

    /**
     * The resting shape uses the fill and stroke colours as stored; with the defaults it is white
     * with a zero-width stroke of colour 0.
     */
    private ButtonShape buildNormalShape() {
        return new ButtonShape.Builder()
                .setCornerRadius(radius)
                .setFillColor(solidColor)
                .setStroke(strokeWidth, strokeColor)
                .build();
    }


}
