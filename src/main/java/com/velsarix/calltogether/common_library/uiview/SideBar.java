/*
 * Letters come from setLetters, and rowHeight and top lay them out; onDraw and onTouchEvent both
 * use those two methods, so a touch at a given height maps to the letter drawn there. The choose
 * field holds the index last reported, so the listener and bubble hear of a letter only when the
 * finger enters a new row, and lifting or cancelling resets it.
 */
package com.velsarix.calltogether.common_library.uiview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 字母索引条: draws the letters from top to bottom and reports the letter under the finger while it
 * is touched, showing that letter in the bubble TextView. Letters sit in rows of 1.5 times the
 * text size, centred; with the expanded layout they share out the whole height.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] letters = new String[0];
    private TextView textView;
    private boolean expanded;
    private int choose = -1;
    private OnTouchingLetterChangedListener listener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLetters(String[] letters) {
        this.letters = letters;
        invalidate();
    }

    /**
     * Bubble that shows the touched letter.
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setTextSize(int dimenRes) {
        paint.setTextSize(getResources().getDimension(dimenRes));
        invalidate();
    }

    public void enableExpandedLayout() {
        expanded = true;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    private float rowHeight() {
        if (letters.length == 0) return 0;
        // Example: text 36 px, height 600 px. With 10 letters the row is min(54, 60) = 54; with 26
        // letters min(54, 23.1) = 23.1, so the list shrinks to fit; expanded gives height divided
        // by the count.
        return expanded ? (float) getHeight() / letters.length : Math.min(paint.getTextSize() * 1.5f, (float) getHeight() / letters.length);
    }

    private float top() {
        // Centres the block of rows vertically; in the expanded layout it is 0.
        return (getHeight() - rowHeight() * letters.length) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = rowHeight();
        float top = top();
        for (int i = 0; i < letters.length; i++) {
            // ascent is negative, so this puts the text's visual middle at the row's middle.
            float baseline = top + rowHeight * i + (rowHeight - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(letters[i], getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rowHeight = rowHeight();
        // With no letters the event is not consumed.
        if (rowHeight == 0) return false;
        // Touches above or below the rows give an index outside the array and are ignored below; a
        // point less than one row above the top truncates to 0 and picks the first letter.
        int index = (int) ((event.getY() - top()) / rowHeight);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (textView != null) {
                    textView.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                if (index != choose && index >= 0 && index < letters.length) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(letters[index]);
                    }
                    if (textView != null) {
                        textView.setText(letters[index]);
                        textView.setVisibility(View.VISIBLE);
                    }
                }
        }
        // Every event is consumed, including the down, so the moves and the up keep coming to this
        // view.
        return true;
    }
}
