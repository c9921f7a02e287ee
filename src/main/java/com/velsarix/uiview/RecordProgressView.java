/*
 * Draws a ring track and, while recording, a progress arc that grows linearly from zero to a full
 * circle over totalTime milliseconds. Colors, stroke width, start angle and duration come from XML
 * attributes, each with a default. start turns the arc on and runs a ValueAnimator whose updates
 * set sweepAngle and redraw. stop hides the arc and cancels the animation. The arc rectangle is
 * rebuilt on each size change and is inset by the padding and the stroke width.
 */
package com.velsarix.uiview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class RecordProgressView extends View {

    /**
     * Degrees the canvas is rotated before drawing; the default of 270 moves the arcs' zero point
     * from three o'clock to twelve o'clock.
     */
    private int startAngle;
    /**
     * Animation length in milliseconds, which is also the animator's end value.
     */
    private int totalTime;
    private int strokeWidth;
    private int backColor;
    private int progressColor;
    private Paint backPaint;
    private Paint progressPaint;
    private boolean progressing;
    private RectF arcRect;
    private ValueAnimator animator;
    /**
     * Current arc length in degrees, written by the animator and read in onDraw.
     */
    private float sweepAngle;

    public RecordProgressView(Context context) {
        super(context);
        // With null attributes, every read falls back to its default.
        readAttributes(context, null);
    }

    public RecordProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecordProgressView);
        backColor = typedArray.getColor(R.styleable.RecordProgressView_record_progress_back_color, Color.WHITE);
        progressColor = typedArray.getColor(R.styleable.RecordProgressView_record_progress_progress_color, Color.parseColor("#10d96a"));
        strokeWidth = typedArray.getDimensionPixelOffset(R.styleable.RecordProgressView_record_progress_width, context.getResources().getDimensionPixelOffset(R.dimen.dp_750_8));
        startAngle = typedArray.getInt(R.styleable.RecordProgressView_record_progress_start_angle, 270);
        totalTime = typedArray.getInt(R.styleable.RecordProgressView_record_progress_total_time, 10000);
        typedArray.recycle();

        setupPaints();

        setupAnimator();
    }

    private void setupAnimator() {
        // Built once from the attribute values, so totalTime is fixed for the life of the view.
        animator = ValueAnimator.ofInt(0, totalTime);
        animator.setRepeatCount(0);
        animator.setDuration(totalTime);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progressTime = (int) animation.getAnimatedValue();
                // Computed in integer math: with totalTime 10000, a progress of 2500 gives 360 *
                // 2500 / 10000 = 90 degrees.
                sweepAngle = 360 * progressTime / totalTime;
                if (sweepAngle > 360) {
                    sweepAngle -= 360;
                }
                invalidate();
            }
        });
    }

    private void setupPaints() {
        // 背景画笔
        backPaint = new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setColor(backColor);
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(strokeWidth);

        // 圆弧画笔
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setDither(true);
        // Rounds path corners with a radius of half the stroke width.
        progressPaint.setPathEffect(new CornerPathEffect(strokeWidth / 2));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        updateRect(w, h);
        invalidate();
    }

    private void updateRect(int w, int h) {
        int top = getPaddingTop();
        int bottom = getPaddingBottom();
        int left = getPaddingLeft();
        int right = getPaddingRight();

        // Insetting by a full stroke width keeps the stroke, which is centered on the rect edge,
        // inside the padded area.
        arcRect = new RectF(left + strokeWidth, top + strokeWidth, w - right - strokeWidth, h - bottom - strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Rotating about the rect center makes angle 0 of both arcs fall at startAngle.
        canvas.rotate(startAngle, arcRect.centerX(), arcRect.centerY());

        // 画背景
        canvas.drawArc(arcRect, 0, 360, false, backPaint);

        // The arc is drawn only between start and stop; at other times only the track shows.
        if (progressing) {
            canvas.drawArc(arcRect, 0, sweepAngle, false, progressPaint);
        }
    }

    /**
     * ValueAnimator.start restarts from 0, so calling start again begins a new sweep.
     */
    public void start() {
        progressing = true;
        animator.start();
    }

    /**
     * Cancelling leaves sweepAngle unchanged, but the arc stays hidden until the next start
     * because progressing is false.
     */
    public void stop() {
        progressing = false;
        if (animator.isRunning()) {
            animator.cancel();
        }
        invalidate();
    }

}
