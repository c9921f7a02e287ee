/*
 * A row of three step dots inflated from a layout. setPosition marks one step by giving its image
 * the selected drawable.
 */
package com.velsarix.publish.viewGroup;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velsarix.publish.R;

/**
 * Description:设置当前的步骤位置，通过展示image的资源来设置圆点的颜色
 */

public class PublishStepCircle extends LinearLayout{

    private ImageView step1Image;
    private ImageView step2Image;
    private ImageView step3Image;

    public PublishStepCircle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context mContext, AttributeSet attrs){
        inflate(mContext, R.layout.layout_step_circle, this);

        step1Image = (ImageView) findViewById(R.id.step_circle_iv1);
        step2Image = (ImageView) findViewById(R.id.step_circle_iv2);
        step3Image = (ImageView) findViewById(R.id.step_circle_iv3);
    }

    /**
     * Only positions 1, 2 and 3 change anything, and each changes just its own image. For example,
     * setPosition(2) followed by setPosition(3) leaves both dots two and three with the selected
     * drawable. Any other value reaches default and leaves every dot unchanged.
     */
    public void setPosition(int position){
        switch (position){
            case 1:
                step1Image.setImageResource(R.drawable.step_circle_select);
                break;
            case 2:
                step2Image.setImageResource(R.drawable.step_circle_select);
                break;
            case 3:
                step3Image.setImageResource(R.drawable.step_circle_select);
                break;
            default:
                break;
        }
    }

}
