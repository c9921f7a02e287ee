/*
 * Shows a voice-message bubble. It inflates a layout, shows the length in whole seconds, scales
 * the bubble width with the length, and switches between a static icon and an inward-facing
 * animation while playing.
 */
package com.velsarix.uiview.msgView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsarix.uiview.R;

import java.util.Locale;

public class AudioView extends LinearLayout{

    private TextView durationText;
    private View audioLayout;
    private View voiceIcon;
    private VoiceAnimationView voiceAnimation;

    public AudioView(Context context) {
        super(context);
        initViews(context);
    }

    public AudioView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context c){
        inflate(c, R.layout.view_audio_msg, this);

        audioLayout = findViewById(R.id.ll_audio);
        durationText = (TextView) findViewById(R.id.tv_duration);
        voiceIcon = findViewById(R.id.img_voice_icon);
        voiceAnimation = (VoiceAnimationView) findViewById(R.id.img_voice_animation);
        voiceAnimation.setDirection(VoiceAnimationView.Direction.IN);
    }

    /**
     * Takes milliseconds. The text truncates, so 1999 gives "1s". The width is dp_750_400 scaled
     * by duration/60000 and floored at dp_750_100: 30000 gives half of dp_750_400, and lengths
     * above 60000 grow wider with no cap.
     */
    public void setDuration(int duration){
        durationText.setText(String.format(Locale.CHINA, "%ds", duration / 1000));
        int width = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_750_400)
                * duration / 60000;
        int minWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_750_100);
        if (width < minWidth) width = minWidth;
        audioLayout.getLayoutParams().width = width;
    }

    /**
     * Exactly one of the static icon and the running animation is shown at a time.
     */
    public void setPlaying(boolean play){
        voiceIcon.setVisibility(play ? GONE : VISIBLE);
        voiceAnimation.setAnimating(play);
    }
}
