/*
 * Draws a horizontal row of outlined circles, one per page reported by an Adapter, and fills the
 * circle of the current page. The page count is read from the adapter on every measure and every
 * draw. An adapter must therefore be set, directly or through setViewPager, before the first
 * layout. setViewPager wraps a ViewPager's own adapter and syncs the current page. It also
 * installs a listener that moves the highlight when a page is selected and forwards every pager
 * callback to the optional returned listener. All sizes come from dimension resources read through
 * ResourceHelper each time they are needed.
 */
package com.velsarix.calltogether.chat_module.component.reply.page_indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.common_library.res.ResourceHelper;

public final class CirclePageIndicator extends View implements PageIndicator {
    
    /**
     * Resource lookup shared by the paints and the size getters. It is assigned first in init
     * because initStrokePaint reads it.
     */
    private ResourceHelper dimens;
    private Paint solidPaint;
    private Paint strokePaint;
    /**
     * Index of the page whose circle is filled. A value outside 0 to count-1 leaves every circle
     * hollow.
     */
    private int currentPage;
    private Adapter adapter;
    /**
     * Optional listener that receives the pager callbacks forwarded by setViewPager. It is read
     * when each event arrives, so it may be set before or after setViewPager.
     */
    private ViewPager.OnPageChangeListener returnedListener;
    
    public CirclePageIndicator(@NonNull Context context) {
        this(context, null);
    }
    
    public CirclePageIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public CirclePageIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }
    
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        dimens = ResourceHelper.getInstance();
        currentPage = 0;
        initSolidPaint();
        initStrokePaint();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int realWidthSize = measureWidth(widthMeasureSpec);
        int realHeightSize = measureHeight(heightMeasureSpec);
        setMeasuredDimension(realWidthSize, realHeightSize);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Circles sit side by side, one diameter plus the spacing apart. With a stroke radius
            // of 10 and a spacing of 5, the centres fall at 10, 35 and 60.
            int centerX = (getStrokeRadius() * 2 + getDefaultSpacing()) * i + getStrokeRadius();
            // One diameter down, which is the vertical middle of the four-radius height from
            // measureHeight.
            int centerY = getStrokeRadius() * 2;
            canvas.drawCircle(centerX, centerY, getStrokeRadius(), strokePaint);
            if(i == currentPage) {
                // The filled circle shares the outline's centre and is drawn over it, using the
                // separate solid radius.
                canvas.drawCircle(centerX, centerY, getSolidRadius(), solidPaint);
            }
        }
    }
    
    @Override
    public void update(int newPage) {
        // There is no range check here; the next draw compares this index with each circle's
        // index.
        currentPage = newPage;
        invalidate();
    }
    
    @Override
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }
    
    /**
     * Draws one circle per page of the pager and follows its current page. Page changes are passed
     * on to the listener set with setReturnedOnPageChangeListener.
     */
    public void setViewPager(final ViewPager viewPager) {
        setAdapter(new Adapter() {
            @Override
            public int getCount() {
                // Reads the pager's adapter on each call, so the circle count follows later
                // adapter changes and is 0 while the pager has none.
                return viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            }
        });
        update(viewPager.getCurrentItem());
        // The width depends on the page count, whose source has just changed, so a new measure is
        // requested.
        requestLayout();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (returnedListener != null) {
                    returnedListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }
            
            @Override
            public void onPageSelected(int position) {
                // The highlight moves before the forwarded callback runs.
                update(position);
                if (returnedListener != null) {
                    returnedListener.onPageSelected(position);
                }
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
                if (returnedListener != null) {
                    returnedListener.onPageScrollStateChanged(state);
                }
            }
        });
    }
    
    public void setReturnedOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.returnedListener = listener;
    }
    
    /**
     * Colour of the current page's circle.
     */
    public void setFillColor(int color) {
        solidPaint.setColor(color);
        // Redraws so the new colour shows at once.
        invalidate();
    }
    
    private void initSolidPaint() {
        solidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        solidPaint.setStyle(Paint.Style.FILL);
        solidPaint.setColor(Color.parseColor("#666666"));
    }
    
    private void initStrokePaint() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(dimens.getDimen(R.dimen.dp_750_2));
        strokePaint.setColor(Color.parseColor("#999999"));
    }

    private int measureWidth(int widthMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // An exact size from the parent wins; otherwise the row's natural width is computed.
        if(mode == MeasureSpec.EXACTLY) {
            return size;
        } else {
            int count = adapter.getCount();
            // The natural width is all the diameters, plus the gaps between them, plus an extra
            // margin. For 3 pages with radius 10, spacing 5 and extra 2, that is 60 + 10 + 2 = 72.
            int measuredSize = count * 2 * getStrokeRadius()
                    + (count - 1) * getDefaultSpacing()
                    + getExtraSpacing();
            if(mode == MeasureSpec.AT_MOST) {
                // Under an upper bound, the natural width is clipped to that bound.
                return Math.min(measuredSize, size);
            } else {
                return measuredSize;
            }
        }
    }
    
    private int measureHeight(int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        if(mode == MeasureSpec.EXACTLY) {
            return size;
        } else {
            // The circles form a single row centred one diameter down, so the height is two
            // diameters whatever the count.
            int measuredSize = 4 * getStrokeRadius();
            if(mode == MeasureSpec.AT_MOST) {
                return Math.min(measuredSize, size);
            } else {
                return measuredSize;
            }
        }
    }
    
    /**
     * Each size getter reads its dimension resource on every call instead of caching it.
     */
    private int getSolidRadius() {
        return dimens.getDimen(R.dimen.dp_750_6);
    }
    
    private int getStrokeRadius() {
        return dimens.getDimen(R.dimen.dp_750_7);
    }
    
    private int getDefaultSpacing() {
        return dimens.getDimen(R.dimen.dp_750_14);
    }
    
    private int getExtraSpacing() {
        return dimens.getDimen(R.dimen.dp_750_4);
    }
    
}
