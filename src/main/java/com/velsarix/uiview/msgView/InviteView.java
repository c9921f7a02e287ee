/*
 * Renders an invitation attachment as a vertical card. It shows a bold title made of the formatted
 * begin time and the category, the sender's name, a rounded background tinted from the attachment
 * and a category icon loaded from a URL. initViews binds the children once, and setData repaints
 * them on each bind.
 */
package com.velsarix.uiview.msgView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.uiview.imageView.CTNetworkImageView;
import com.velsarix.calltogether.common_library.utils.time.TimeFormatter;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.JuInviteAttachment;
import com.velsarix.uiview.R;

public class InviteView extends LinearLayout{

    private TextView titleText;
    private TextView inviteText;
    private View backgroundView;
    private CTNetworkImageView iconImage;

    /**
     * Only an XML constructor exists, so this view is built from layouts.
     */
    public InviteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    private void initViews(Context c){
        inflate(c, R.layout.view_msg_invite, this);
        titleText = (TextView) findViewById(R.id.text_title);
        titleText.getPaint().setFakeBoldText(true);
        inviteText = (TextView) findViewById(R.id.tv_invite);
        backgroundView = findViewById(R.id.layout_bg);
        iconImage = (CTNetworkImageView) findViewById(R.id.img_category_icon);
        // Sets the dontLoadSameUrl flag that the image views check before loading, so an unchanged
        // icon URL need not be fetched again.
        iconImage.setDontLoadSameUrl(true);

    }

    public void setData(JuInviteAttachment attachment){
        // Color.parseColor throws IllegalArgumentException on an unknown format, so juNameColor
        // and juNameBgColor must be colour strings such as "#RRGGBB".
        titleText.setTextColor(Color.parseColor(attachment.juNameColor));
        titleText.setText(TimeFormatter.formatInviteTime(attachment.juBeginTime) + " " + attachment.juCategory);

        inviteText.setText(attachment.juSenderName);

        // A new rounded drawable is built on every bind, because its colour depends on the
        // attachment.
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(getResources().getDimensionPixelOffset(R.dimen.dp_750_16));
        gd.setColor(Color.parseColor(attachment.juNameBgColor));
        backgroundView.setBackground(gd);

        iconImage.setImageUrl(attachment.juIcon);
    }

}
