/*
 * An image view that shows its source drawable tinted from one colour and a pressed alpha, both
 * read from XML attributes and changeable later in code. The constructors funnel into init, which
 * reads the attributes before setup uses them. Each setter stores its value and re-tints the kept
 * drawable, so the latest colour, alpha and drawable are combined.
 */
package com.velsarix.calltogether.common_library.ui_widgets.style_button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.velsarix.calltogether.common_library.R;
import com.velsarix.calltogether.common_library.ui_widgets.style_button.utils.ColorStates;
import com.velsarix.calltogether.common_library.ui_widgets.style_button.utils.DrawableTinter;

/**
 * 代码中末尾定义设置
 * 也能通过批量设置切换
 */
public class UIImageButton extends AppCompatImageView {

    private float pressedAlpha;
    private int tintColor;
    /**
     * Drawable from android:src or setDrawableResource that each re-tint is applied to; while it
     * is null, the setters only store their values.
     */
    private Drawable drawable;

    public UIImageButton(Context context) {
        this(context, null);
    }

    public UIImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        readAttributes(context, attrs, defStyleAttr);
        setup();
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.UIImageButton, defStyleAttr, 0);
        pressedAlpha = typedArray.getFloat(R.styleable.UIImageButton_uic_pressed_alpha, 0.46F);
        tintColor = typedArray.getColor(R.styleable.UIImageButton_uiib_src_color, Color.WHITE);
        drawable = typedArray.getDrawable(R.styleable.UIImageButton_android_src);
        typedArray.recycle();
    }

    private void setup() {
        // Made clickable so touches give the view a pressed state even without a click listener.
        setClickable(true);
        setTintedDrawable(drawable);
    }

    public void setDrawableResource(int resId) {
        // 不为空会替换，为空不会改
        if(resId != 0){
            // A zero id, or a resource that resolves to no drawable, leaves the current drawable
            // and tint unchanged.
            Drawable drawable1 = AppCompatResources.getDrawable(getContext(), resId);
            if (drawable1 != null) {
                drawable = drawable1;
                setTintedDrawable(drawable);
            }
        }
    }

    public void setColor(@ColorInt int color) {
        tintColor = color;
        setTintedDrawable(drawable);
    }

    public void setPressedAlpha(float alpha) {
        pressedAlpha = alpha;
        setTintedDrawable(drawable);
    }

    private void setTintedDrawable(Drawable drawable) {
        if(drawable !=null){
            // mutate() gives this drawable its own state, so tinting it does not change other
            // drawables loaded from the same resource.
            Drawable tintedDrawable = DrawableTinter.tint(
                    // 支持无依赖的变换
                    drawable.mutate(),
                    // 拼接一个颜色ColorState
                    ColorStates.createColorStateList(tintColor, pressedAlpha));
            setImageDrawable(tintedDrawable);
        }
    }
}
