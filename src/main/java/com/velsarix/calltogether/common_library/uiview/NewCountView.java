package com.velsarix.calltogether.common_library.uiview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.R;

/**
 * 提示可以阅读的新消息条数
 */

public class NewCountView extends RelativeLayout {
    private TextView countText;
    private boolean stroke = false;
    private int backgroundRes = -1;
    private float scale = 1.0f;
    /**
     * Read at construction: dp_750_20 for 100 or more, 22 for two digits, 24 for one digit.
     */
    private final float multiDigitSize = getResources().getDimensionPixelSize(R.dimen.dp_750_20);
    private final float doubleDigitSize = getResources().getDimensionPixelSize(R.dimen.dp_750_22);
    private final float singleDigitSize = getResources().getDimensionPixelSize(R.dimen.dp_750_24);

    public NewCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NewCountView);

        // Without a countViewBg attribute, the background depends on stroke.
        if (typedArray != null) {
            stroke = typedArray.getBoolean(R.styleable.NewCountView_stroke, false);
            backgroundRes = typedArray.getResourceId(R.styleable.NewCountView_countViewBg, stroke ?
                                                                                                     R.drawable.shape_red_tip_with_stroke :
                                                                                                     R.drawable.shape_red_tip);
        }
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext())
                      .inflate(R.layout.view_new_count, this);
        // Without stroke the shape_red_tip background is always used, even when countViewBg is
        // set.
        setBackgroundResource(stroke ? (backgroundRes != -1 ? backgroundRes : R.drawable.shape_red_tip_with_stroke) : R.drawable.shape_red_tip);
        countText = (TextView) findViewById(R.id.textCount);
        // Hidden until setCount receives a positive number.
        setVisibility(INVISIBLE);

        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_750_3);
        setPadding(padding, padding, padding, padding);
    }

    public void setTextColor(int color) {
        countText.setTextColor(color);
    }

    public void setSolidColor(int color) {
        // Assumes the background is a GradientDrawable; other countViewBg drawables throw
        // ClassCastException.
        GradientDrawable gradientDrawable = (GradientDrawable) getBackground();
        gradientDrawable.setColor(color);
    }

    /**
     * Needs layout params, so call it after the view is attached to a parent. Each call scales the
     * current size again: scale 2 twice gives 4 times the original, while text uses only the
     * latest scale.
     */
    public void setScale(float scale) {
        this.scale = scale;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = (int) (layoutParams.height * scale);
        layoutParams.width = (int) (layoutParams.width * scale);
        setLayoutParams(layoutParams);
    }


    public void setCount(int count) {
        // Zero or negative counts hide the badge but keep the old text.
        if (count <= 0) {
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
            if (count < 10) {
                // With scale 1 and a 24px base, the text size is 19.2px.
                countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, singleDigitSize * scale * 0.8f);
                countText.setText("" + count);
            } else if (count < 100) {
                countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, doubleDigitSize * scale * 0.8f);
                countText.setText("" + count);
            } else {
                countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, multiDigitSize * scale * 0.8f);
                // Counts of 100 or more show as a fixed "99+".
                countText.setText("99+");
            }
        }
    }
}
