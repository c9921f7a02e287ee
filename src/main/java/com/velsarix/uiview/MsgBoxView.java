/*
 * A bar with two new-count badges, one for ju and one for friends, each with a tip icon. It starts
 * GONE, and setCounts decides everything else. The bar hides when both counts are zero or less,
 * and each badge shows only when its count is positive. The divider and the content's right margin
 * change when both badges show.
 */
package com.velsarix.uiview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MsgBoxView extends LinearLayout {
    private TextView juCountView;
    private TextView friendCountView;
    private ImageView juTipView;
    private ImageView friendTipView;
    private LinearLayout contentLayout;
    private View divider;

    public MsgBoxView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_msg_box, this);
        setGravity(Gravity.CENTER_VERTICAL);
        setVisibility(GONE);
        contentLayout = findViewById(R.id.ll_content);
        juTipView = findViewById(R.id.img_ju_new_tip);
        friendTipView = findViewById(R.id.img_friend_new_tip);
        juCountView = findViewById(R.id.tv_ju_new_count);
        friendCountView = findViewById(R.id.tv_friend_new_count);
        divider = findViewById(R.id.divider);
        friendCountView.getPaint().setFakeBoldText(true);
        juCountView.getPaint().setFakeBoldText(true);
    }


    public void setCounts(int jusCount, int friendCount) {
        if (jusCount <= 0 && friendCount <= 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            juTipView.setVisibility(jusCount > 0 ? VISIBLE : GONE);
            juCountView.setVisibility(jusCount > 0 ? VISIBLE : GONE);
            if (jusCount > 0 ) {
                // Values above 99 are capped in the text, so 120 shows as "99+" and 99 shows as
                // "99".
                juCountView.setText(jusCount>99?"99+":String.valueOf(jusCount));
            }

            friendTipView.setVisibility(friendCount > 0 ? VISIBLE : GONE);
            friendCountView.setVisibility(friendCount > 0 ? VISIBLE : GONE);
            if (friendCount > 0) {
                friendCountView.setText(friendCount>99?"99+":String.valueOf(friendCount));
            }

            // Example: setCounts(5, 0) shows only the ju badge, hides the divider and uses the
            // wider dp_750_90 margin. setCounts(5, 3) shows both badges with the divider and the
            // narrower dp_750_30 margin.
            divider.setVisibility((jusCount > 0) && (friendCount > 0) ? VISIBLE : GONE);
            // getDimension returns a float, and the cast drops its fraction.
            int rightMarginPx = (int)getResources().getDimension(R.dimen.dp_750_90);
            if(jusCount > 0 && friendCount > 0) {
                rightMarginPx = (int)getResources().getDimension(R.dimen.dp_750_30);
            }
            // The cast needs ll_content to sit inside a RelativeLayout in view_msg_box; otherwise
            // it throws ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)contentLayout.getLayoutParams();
            layoutParams.rightMargin = rightMarginPx;
            contentLayout.setLayoutParams(layoutParams);
        }
    }
}
