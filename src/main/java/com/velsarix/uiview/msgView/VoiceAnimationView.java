/*
 * Plays a looping three-frame voice animation on an ImageView by swapping drawables every 300 ms,
 * driven by an RxJava interval on the Android main thread. setAnimating sets visibility, the
 * animating flag and the timer subscription together. Detaching stops the timer but keeps the
 * flag, so reattaching restarts it from the first frame. setDirection only rotates the view by 0
 * or 180 degrees, so both directions share the same frames.
 */
package com.velsarix.uiview.msgView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velsarix.uiview.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class VoiceAnimationView extends ImageView {

    private int[] voiceIcons = new int[]{
            R.drawable.ic_voice_1,
            R.drawable.ic_voice_2,
            R.drawable.ic_voice_3
    };

    /**
     * Number of ticks shown since the last start, taken modulo the frame count, so ticks 0, 1, 2,
     * 3 show frames 0, 1, 2, 0.
     */
    private int frameIndex;

    private Subscription frameSubscription;

    /**
     * The wanted state, kept across detach so onAttachedToWindow can tell whether to restart the
     * timer.
     */
    private boolean animating;

    public enum Direction {
        IN,
        OUT
    }

    public VoiceAnimationView(Context context) {
        super(context);
    }

    public VoiceAnimationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDirection(Direction direction) {
        float rotation = (direction == Direction.IN ? 0 : 180);
        this.setRotation(rotation);
    }

    public void setAnimating(boolean animating) {
        this.setVisibility(animating ? VISIBLE : GONE);
        this.animating = animating;
        if (animating) {
            // Cancels any earlier timer first, so repeated calls never leave two intervals
            // running.
            if (frameSubscription != null) {
                frameSubscription.unsubscribe();
            }
            frameIndex = 0;
            // interval emits its first tick only after one period, so the image stays unchanged
            // for the first 300 ms.
            frameSubscription = Observable.interval(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            showNextFrame(aLong);
                        }

                        public void showNextFrame(final Long aLong) {
                            VoiceAnimationView.this.setImageResource(voiceIcons[frameIndex++ % voiceIcons.length]);
                        }


                    });
            assert frameSubscription != null;
        } else if (frameSubscription != null) {
            frameSubscription.unsubscribe();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animating && (frameSubscription == null || frameSubscription.isUnsubscribed())) {
            setAnimating(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (frameSubscription != null) {
            frameSubscription.unsubscribe();
        }
        super.onDetachedFromWindow();
    }

}
