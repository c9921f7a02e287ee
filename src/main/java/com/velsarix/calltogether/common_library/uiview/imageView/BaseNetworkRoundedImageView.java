/*
 * Clips the network image to a rounded rectangle the size of the view; each draw rebuilds the clip
 * path from the current width, height and radius, then lets the parent draw inside it.
 */
package com.velsarix.calltogether.common_library.uiview.imageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * BaseNetworkImageView drawn with rounded corners.
 */
public class BaseNetworkRoundedImageView extends BaseNetworkImageView {
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public BaseNetworkRoundedImageView(Context context) {
        this(context, null);
    }

    public BaseNetworkRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default radius is 4 dp in pixels, e.g. 8 px at density 2.
        radius = 4 * getResources().getDisplayMetrics().density;
    }

    /**
     * Takes pixels, not dp, unlike the default.
     */
    public void setCornerRadius(int radiusPx) {
        this.radius = radiusPx;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save and restore keep the clip from reaching anything drawn on the canvas after this
        // view.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
