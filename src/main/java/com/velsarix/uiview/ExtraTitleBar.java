/*
 * Builds a white title bar from a layout with a bold title, a close button and a divider, and
 * reacts to scroll offsets that a host passes into onScroll. The close button finishes the hosting
 * activity with its slide animation, so the view's context must be a BaseActivity. onScroll keeps
 * a running total of the deltas and maps it to a 0..1 fraction of maxScroll. That fraction fades
 * the divider in and, when scaling is on, shrinks the title.
 */
package com.velsarix.uiview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.base.BaseActivity;

public class ExtraTitleBar extends RelativeLayout {

    /**
     * Scroll distance, in pixels, over which the divider fade and the title shrink run to
     * completion.
     */
    private int maxScroll;

    private TextView titleView;
    private ImageView closeButton;
    private View divider;
    private boolean titleScaleEnabled = true;
    /**
     * Running sum of every delta passed to onScroll; only the fraction derived from it is clamped,
     * not the sum itself.
     */
    private int scrollY;

    public ExtraTitleBar(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.extra_title_bar, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.getPaint().setFakeBoldText(true);
        closeButton = (ImageView) findViewById(R.id.img_close);
        divider = findViewById(R.id.title_divider);
        setBackgroundColor(Color.WHITE);
        maxScroll = getResources().getDimensionPixelOffset(R.dimen.dp_750_350);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getContext()).finishWithSlideAnim();
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    /**
     * Picks the larger text size when scaling is enabled and the smaller one otherwise; the X/Y
     * scale set earlier by onScroll is not reset here.
     */
    public void setTitleScaleEnable(boolean enable) {
        this.titleScaleEnabled = enable;
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(enable ? R.dimen.sp_750_56 : R.dimen.sp_750_36));
    }

    public void onScroll(int deltY) {
        scrollY += deltY;
        // Outside 0..maxScroll the values are clamped, so divider and title settle at their end states.
        float percent = Math.max(0f, Math.min(1f, scrollY / (float) maxScroll));//向下滚动到最大
        divider.setAlpha(percent);// 标题分割线改变透明度

        if (titleScaleEnabled) {
            // 修改标题大小变化比例为 1.0 ~ 0.64286
            float scale = 1f - 20f * percent / 56f;
            titleView.setScaleX(scale);
            titleView.setScaleY(scale);
        }
    }
}
