/*
 * Shows a selection marker: a colored rounded image with a number over it. For example,
 * setCheckNo(3) shows the link-color fill with "3", while 0 or a negative value shows a
 * semi-transparent dark fill and no text.
 */
package com.velsarix.uiview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.uiview.imageView.CTNetworkRoundedImageView;

public class ImageCheckStatusView extends RelativeLayout {
    private TextView serialText;
    private CTNetworkRoundedImageView checkImage;
    private Drawable placeholderDrawable;
    private Drawable highlightDrawable;


    /**
     * Only the attribute constructor is declared; layout inflation calls this one.
     */
    public ImageCheckStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("WrongViewCast")
    private void init(Context context) {
        inflate(context, R.layout.view_img_check_staus, this);
        checkImage = findViewById(R.id.img_checked);
        serialText = findViewById(R.id.tv_serial);
        // Both drawables are created once here and reused on every setCheckNo call.
        highlightDrawable = new ColorDrawable(context.getResources().getColor(R.color.text_link_color));
        placeholderDrawable = new ColorDrawable(Color.parseColor("#66000000"));
    }

    public void setCheckNo(int idx) {
        checkImage.setImageDrawable(idx < 1 ? placeholderDrawable : highlightDrawable);
        serialText.setText(idx < 1 ? "" : String.valueOf(idx));
    }
}
