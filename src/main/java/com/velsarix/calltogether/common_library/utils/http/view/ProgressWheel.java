/*
 * A spinning arc shown while something loads. It turns while it is visible and attached.
 */
package com.velsarix.calltogether.common_library.utils.http.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressWheel extends View {

    /**
     * Degrees the arc turns per frame.
     */
    private static final int STEP = 8;

    /**
     * Reused by each onDraw call instead of being allocated per frame.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int angle;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#4A8BF5"));
        // The stroke is 3 dp wide. onDraw insets the arc box by this width so that the stroke
        // stays inside the view.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 40 dp square, and resolveSize honours a smaller or exact parent spec. For
        // example, at density 2 it asks for 80 px, and an AT_MOST 60 gives 60.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        int side = Math.min(getWidth(), getHeight());
        // Centres the largest square that fits. For example, width 100, height 80 and stroke 6
        // give side 80, left 16 and top 6, so the arc box spans 16..84 by 6..74.
        float left = (getWidth() - side) / 2f + inset;
        float top = (getHeight() - side) / 2f + inset;
        bounds.set(left, top, left + side - 2 * inset, top + side - 2 * inset);
        // A 270 degree arc starting at the current angle leaves a quarter gap, which is what makes
        // the turning visible.
        canvas.drawArc(bounds, angle, 270, false, paint);
        // Only a visible view advances the angle and requests another frame. Once hidden,
        // redrawing stops and the arc stays at its last angle.
        if (getVisibility() == VISIBLE) {
            angle = (angle + STEP) % 360;
            postInvalidateOnAnimation();
        }
    }
}
