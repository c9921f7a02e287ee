// Stands in for Android-PickerView's WheelView (com.bigkoo.pickerview.lib): a vertical wheel of
// items. A drag moves it item by item, a tap moves the tapped item to the middle, and when it comes
// to rest it tells the OnItemSelectedListener the index in the middle.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

public class WheelView extends View {
    public enum DividerType {
        FILL, WRAP
    }

    private static final int VISIBLE_ITEMS = 7;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int currentItem;
    /** How far the items are dragged from their places, in px; positive is downwards. */
    private float dragOffset;
    private float lastY;
    private float downY;
    private boolean moved;
    private final int touchSlop;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private float lineSpacingMultiplier = 1.6f;
    private DividerType dividerType = DividerType.FILL;
    private String label;
    private boolean centerLabel = true;
    private boolean cyclic;
    private int textXOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        centerPaint.setColor(0xFF2A2A2A);
        outerPaint.setColor(0xFFA8A8A8);
        dividerPaint.setColor(0xFFD5D5D5);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
        dragOffset = 0;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
        dragOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /** Text size in sp; 0 keeps the size. */
    public void setTextSize(float size) {
        if (size > 0) {
            float px = size * getResources().getDisplayMetrics().scaledDensity;
            centerPaint.setTextSize(px);
            outerPaint.setTextSize(px);
            requestLayout();
        }
    }

    /** 0 keeps the colour. */
    public void setTextColorCenter(int color) {
        if (color != 0) {
            centerPaint.setColor(color);
        }
    }

    /** 0 keeps the colour. */
    public void setTextColorOut(int color) {
        if (color != 0) {
            outerPaint.setColor(color);
        }
    }

    /** 0 keeps the colour. */
    public void setDividerColor(int color) {
        if (color != 0) {
            dividerPaint.setColor(color);
        }
    }

    /** null keeps the type. */
    public void setDividerType(DividerType dividerType) {
        if (dividerType != null) {
            this.dividerType = dividerType;
        }
    }

    /** Item height as a multiple of the text height; values below 1 keep the spacing. */
    public void setLineSpacingMultiplier(float multiplier) {
        if (multiplier >= 1f) {
            lineSpacingMultiplier = multiplier;
            requestLayout();
        }
    }

    public void setTypeface(Typeface typeface) {
        if (typeface != null) {
            centerPaint.setTypeface(typeface);
            outerPaint.setTypeface(typeface);
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void isCenterLabel(Boolean centerLabel) {
        this.centerLabel = centerLabel == null || centerLabel;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setTextXOffset(int offset) {
        this.textXOffset = offset;
    }

    private float itemHeight() {
        Paint.FontMetrics metrics = centerPaint.getFontMetrics();
        return (metrics.descent - metrics.ascent) * lineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getSuggestedMinimumWidth();
        for (int i = 0; i < getItemsCount(); i++) {
            width = Math.max(width, (int) Math.ceil(centerPaint.measureText(textOf(i))));
        }
        int height = (int) Math.ceil(itemHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private String textOf(int index) {
        Object item = adapter.getItem(index);
        return item == null ? "" : item.toString();
    }

    /** The index shown steps away from the middle, or -1 when there is none. */
    private int indexAt(int steps) {
        int count = getItemsCount();
        int index = currentItem + steps;
        if (cyclic && count > 0) {
            return ((index % count) + count) % count;
        }
        return index >= 0 && index < count ? index : -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f + textXOffset;
        float left = 0;
        float right = getWidth();
        if (dividerType == DividerType.WRAP && getItemsCount() > 0) {
            float half = centerPaint.measureText(textOf(currentItem)) / 2f + itemHeight / 4f;
            left = centerX - half;
            right = centerX + half;
        }
        canvas.drawLine(left, centerY - itemHeight / 2f, right, centerY - itemHeight / 2f, dividerPaint);
        canvas.drawLine(left, centerY + itemHeight / 2f, right, centerY + itemHeight / 2f, dividerPaint);
        if (getItemsCount() == 0) {
            return;
        }
        Paint.FontMetrics metrics = centerPaint.getFontMetrics();
        float baselineShift = -(metrics.ascent + metrics.descent) / 2f;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int steps = -half; steps <= half; steps++) {
            int index = indexAt(steps);
            if (index < 0) {
                continue;
            }
            float y = centerY + steps * itemHeight + dragOffset;
            boolean center = Math.abs(y - centerY) < itemHeight / 2f;
            String text = textOf(index);
            if (label != null && (!centerLabel || center)) {
                text = text + label;
            }
            // Every item is drawn flat at full size; the library's wheel shrinks and squeezes the
            // items away from the middle so that they look drawn on a drum.
            canvas.drawText(text, centerX, y + baselineShift, center ? centerPaint : outerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = downY = event.getY();
                moved = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    moved = true;
                }
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                if (!cyclic) {
                    // Not past the first item at the top or the last at the bottom.
                    dragOffset = Math.min(dragOffset, currentItem * itemHeight);
                    dragOffset = Math.max(dragOffset, -(getItemsCount() - 1 - currentItem) * itemHeight);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A release settles at once on the nearest item, with no momentum; the library's
                // wheel keeps scrolling after a fling and slows to a stop before it reports the
                // selection.
                int steps = moved ? Math.round(-dragOffset / itemHeight)
                        : Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                int index = indexAt(steps);
                if (index >= 0) {
                    currentItem = index;
                }
                settle();
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void settle() {
        dragOffset = 0;
        invalidate();
        if (onItemSelectedListener != null) {
            final int selected = currentItem;
            post(new Runnable() {
                @Override
                public void run() {
                    onItemSelectedListener.onItemSelected(selected);
                }
            });
        }
    }
}
