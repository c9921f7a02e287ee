/*
 * Vote message card that inflates the vote layout into this vertical LinearLayout from both
 * constructors and keeps the title TextView, which setData fills from the attachment's vTitle.
 */
package com.velsarix.uiview.msgView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.VoteAttachment;
import com.velsarix.uiview.R;

public class VoteView extends LinearLayout {

    private TextView titleView;

    public VoteView(Context context) {
        super(context);
        initView(context);
    }

    public VoteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the layout's views to this view, which is why
        // findViewById below can find the title.
        inflate(context, R.layout.view_msg_vote, this);
        setOrientation(VERTICAL);
        titleView = (TextView) findViewById(R.id.tv_issue);
    }

    public void setData(VoteAttachment voteAttachment) {
        titleView.setText(voteAttachment.vTitle);
    }
}
