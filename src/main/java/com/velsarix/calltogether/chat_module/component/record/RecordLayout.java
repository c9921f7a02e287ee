/*
 * Custom View that draws a voice-recording indicator: a rounded background, a top icon, a fixed
 * bottom icon and a hint line. Callers drive it through IRecordLayout. show and hide toggle
 * visibility, recording(boolean) switches between the normal and the cancel look, and setAmplitude
 * sets the level. Both setters store the value and call invalidate only when it changes. onDraw
 * then reads the recording flag and amplitude fields and rebuilds the top icon into a fresh
 * bitmap. All four bitmaps are decoded once during construction and reused on every draw.
 */
package com.velsarix.calltogether.chat_module.component.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.velsarix.calltogether.chat_module.R;

public class RecordLayout extends View implements IRecordLayout {
    private static final String TAG = RecordLayout.class.getSimpleName();

    private Bitmap topBitmap;
    private Bitmap progressBitmap;
    private Bitmap bottomBitmap;
    private Bitmap cancelBitmap;

    private Paint backgroundPaint;
    private Paint textPaint;
    private Paint iconPaint;

    /**
     * Holds the isCancel value from recording(). When true, onDraw uses the orange background, the
     * cancel icon and the second hint string. hide() resets it to false.
     */
    private boolean recording=false;

    /**
     * Clamped by setAmplitude. It decides how much of the progress bitmap shows over the top icon.
     */
    private int amplitude=0;   // range 0-100


    public RecordLayout(@NonNull Context context) {
        this(context, null);
    }

    public RecordLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so the bitmaps and paints exist before any measure
     * or draw.
     */
    public RecordLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        topBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chat_module_ic_record_top_part);
        progressBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chat_module_ic_record_progress);
        bottomBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chat_module_ic_record_bottom_part);
        cancelBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chat_module_ic_record_cancel);
        initBackgroundPaint();
        initTextPaint();
        initIconPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = measureWidth(widthMeasureSpec);
        int heightSize = measureHeight(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: the background is painted first so the icons and text land on top of it.
        drawBackground(canvas);
        drawTopPart(canvas);
        drawBottomPart(canvas);
        drawHint(canvas);
    }

    /**
     * EXACTLY returns the parent's size. AT_MOST and UNSPECIFIED both return 150 dp whatever the
     * spec size is.
     */
    private int measureWidth(int measureSpec) {
        int specModel = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specModel) {
            case MeasureSpec.AT_MOST: {
                return dpToPx(150);
            }
            case MeasureSpec.UNSPECIFIED: {
                return dpToPx(150);
            }
            case MeasureSpec.EXACTLY: {
                return specSize;
            }
        }

        return dpToPx(150);
    }

    /**
     * Same rule as measureWidth, with a 160 dp default.
     */
    private int measureHeight(int measureSpec) {
        int specModel = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specModel) {
            case MeasureSpec.AT_MOST: {
                return dpToPx(160);
            }
            case MeasureSpec.UNSPECIFIED: {
                return dpToPx(160);
            }
            case MeasureSpec.EXACTLY: {
                return specSize;
            }
        }

        return dpToPx(160);
    }

    private void initTextPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(spToPx(12));
    }

    private void initBackgroundPaint() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.parseColor("#999999"));   // TODO color const
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    private void initIconPaint() {
        iconPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint.setColor(Color.parseColor("#ffffff"));   // TODO color const
    }

    /**
     * Always fills a 150x160 dp rectangle with 17 dp corners, independent of the measured size.
     * The paint color is set again on every draw, so the grey from initBackgroundPaint is
     * overwritten.
     */
    private void drawBackground(Canvas canvas) {
        int layoutWidth = dpToPx(150);
        int layoutHeight = dpToPx(160);
        int radio = dpToPx(17);
        int color=recording?Color.parseColor("#FF672F"):Color.parseColor("#999999");   // TODO color const

        backgroundPaint.setColor(color);
        RectF rectF = new RectF(0, 0, layoutWidth, layoutHeight);
        canvas.drawRoundRect(rectF, radio, radio, backgroundPaint);
    }

    private void drawTopPart(Canvas canvas) {
        if (!recording) {
            drawTopNormal(canvas);
        }else {
            drawTopCancel(canvas);
        }
    }

    private void drawBottomPart(Canvas canvas) {
        int left = dpToPx(49);
        int top = dpToPx(71);
        // A null paint draws the bitmap unmodified at its own pixel size.
        canvas.drawBitmap(bottomBitmap, left, top, null);
    }

    private void drawTopNormal(Canvas canvas) {
        int left = dpToPx(58);
        int top = dpToPx(30);
        int topBitmapWidth=topBitmap.getWidth();
        int topBitmapHeight=topBitmap.getHeight();

        // Rebuilt on each draw so the level shown matches the current amplitude field.
        Bitmap bitmap=composeProgressIcon(topBitmap, topBitmapWidth, topBitmapHeight, iconPaint);
        canvas.drawBitmap(bitmap, left, top, null);
    }

    private void drawTopCancel(Canvas canvas) {
        int left = dpToPx(58);
        int top = dpToPx(30);
        int topBitmapWidth=topBitmap.getWidth();
        int topBitmapHeight=topBitmap.getHeight();

        Bitmap bitmap=composeCancelIcon(topBitmap, cancelBitmap, topBitmapWidth, topBitmapHeight);
        canvas.drawBitmap(bitmap, left, top, null);
    }

    /**
     * The y value passed to drawText is the text baseline, 145 dp from the top, with the text
     * starting 23 dp from the left.
     */
    private void drawHint(Canvas canvas) {
        String textTips;
        int marginLeft = dpToPx(23);
        int bottom = dpToPx(145);

        if (!recording) {
            textTips="手指上滑  取消发送";  // TODO string const
        }else {
            textTips="松开手指  取消发送";  // TODO string const
        }

        canvas.drawText(textTips, marginLeft, bottom, textPaint);
    }

    /**
     * Copies topBitmap into a new ARGB_8888 bitmap of the given size, then overlays the lower part
     * of progressBitmap, whose height scales with amplitude.
     */
    private Bitmap composeProgressIcon(Bitmap topBitmap, int width, int height, Paint mPaint) {
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(topBitmap, 0, 0, mPaint);

        // 显示音量值，默认0格
        float progressOffSet=computeProgressOffset(height, amplitude);
        // The same rect is used as source and destination, so the slice stays in place. For
        // example, with height 100 and amplitude 30 the offset is 70, and rows 70 to 100 of
        // progressBitmap are drawn. Amplitude 0 gives an empty rect, so nothing is drawn.
        Rect rect=new Rect(0, (int)progressOffSet, width, height);
        canvas.drawBitmap(progressBitmap, rect, rect, mPaint);

        return bmp;
    }

    /**
     * Overlays cancelBitmap 10 dp right and 23 dp down on a copy of topBitmap. The amplitude field
     * is not used in the cancel state.
     */
    private Bitmap composeCancelIcon(Bitmap topBitmap, Bitmap cancelBitmap, int width, int height) {
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(topBitmap, 0, 0, null);

        int cancelMarginLeft=dpToPx(10);
        int cancelMarginTop=dpToPx(23);
        canvas.drawBitmap(cancelBitmap, cancelMarginLeft, cancelMarginTop, null);

        return bmp;
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        // Cleared without invalidate. Once the view is visible again, its next draw uses the
        // normal look.
        recording=false;
        setVisibility(GONE);
    }

    @Override
    public void recording(boolean isCancel) {
        // Stores isCancel in the recording field. Repeated calls with the same value trigger no
        // redraw.
        if (recording != isCancel) {
            recording = isCancel;
            invalidate();
        }
    }

    @Override
    public void setAmplitude(int amplitude) {
        // Clamps to 0..100 before comparing, so -5 becomes 0 and 150 becomes 100. Out-of-range
        // values that clamp to the current level cause no redraw.
        amplitude=amplitude<0?0:amplitude;
        amplitude=amplitude>100?100:amplitude;
        if (this.amplitude != amplitude) {
            this.amplitude = amplitude;
            invalidate();
        }
    }

    private float computeProgressOffset(int height, int amplitude) {
        // Gives the y where the visible progress slice starts. With height 80 and amplitude 50: 80
        // - 80*50/100f = 40.
        return height - height*amplitude/100f;
    }

    /**
     * dp转px.
     *
     * @param dpValue 虚拟像素
     * @return 像素
     */
    private int dpToPx(float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. At density 1.5, 17 dp gives
        // 25.5 + 0.5 = 26 px.
        final float scale = this.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * sp 转 px
     *
     * @param spValue sp像素
     * @return px像素
     */
    private int spToPx(float spValue) {
        // scaledDensity includes the user's font-size setting. At scaledDensity 2.0, 12 sp gives
        // 24.5, which is cast to 24 px.
        final float scaledDensity = this.getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scaledDensity + 0.5f);
    }
}
