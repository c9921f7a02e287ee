/*
 * Lays out two children as an icon with a badge: the first is centred in the container, and the
 * second is placed so its centre sits on the first child's top-right corner. Measuring adds the
 * children's widths and heights, with a minimum width from a dimension resource when the width is
 * not fixed. Layout relies on the measured sizes set in onMeasure rather than the bounds passed
 * in.
 */
package com.velsarix.calltogether.common_library.ui_widgets.badge_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.velsarix.calltogether.common_library.R;

/**
 * 类描述:
 *      放置Badge的容器，第二个子View显示在第一个子View的右上角
 */

public class BadgeContainer extends ViewGroup {

//    非精确模式下的最小宽度
    private int minWidth;

    public BadgeContainer(Context context) {
        super(context);
    }

    public BadgeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reloaded on every measure pass, but it only matters when the width mode is not EXACTLY.
        minWidth = this.getResources().getDimensionPixelOffset(R.dimen.dp_750_140);

        // 这里描述下重写Measure这个测量方法的流程：
        // 1、提取MeasureSpec
        // 2、measureChildren()
        // 3、根据MeasureSpec来组织这个view的measureWidth
        // 4、根据MeasureSpec来组织这个view的measureHeight
        // 5、setMeasureDimension()
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec); // 宽模式
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec); // 宽 值
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec); // 长模式
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec); // 长 值

        // 先为child进行Measure
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // At least two children are required; any further children are measured above but never
        // positioned.
        View child1 = getChildAt(0);
        View child2 = getChildAt(1);

        // 两个child宽高之和
        int maxWidth = child1.getMeasuredWidth() + child2.getMeasuredWidth();
        int maxHeight = child1.getMeasuredHeight() + child2.getMeasuredHeight();

        int resultWidth;
        int resultHeight;

        // 根据Mode来抉择，widthSpec抉择
        if (widthMode == View.MeasureSpec.EXACTLY) { // 精确模式，选择Match
            resultWidth = widthSize;
        } else {
            // 非精确模式，宽度不小于最小宽度
            if (minWidth > maxWidth) {
                // 最小宽
                resultWidth = minWidth;
            } else {
                // AT_MOST and UNSPECIFIED are handled alike, and widthSize is not applied as a
                // cap: children 40 and 16 wide give 56, raised to minWidth if that is larger.
                resultWidth = maxWidth;
            }
        }

        // 根据高度选择，结构同之前
        if (heightMode == View.MeasureSpec.EXACTLY) {
            resultHeight = heightSize;
        } else {
            // Same for height: children 20 and 16 high give 36, whatever heightSize allows.
            resultHeight = maxHeight;
        }

        // 为这个layout设置大小
        setMeasuredDimension(resultWidth, resultHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 这里进行子布局的放置
        // 第一个child居中，第二个child的中心放在第一个child的右上角
        View child1 = getChildAt(0);
        View child2 = getChildAt(1);

        child1.layout(
                (getMeasuredWidth() - child1.getMeasuredWidth())/2,
                (getMeasuredHeight() - child1.getMeasuredHeight())/2,
                (getMeasuredWidth() + child1.getMeasuredWidth())/2,
                (getMeasuredHeight() + child1.getMeasuredHeight())/2);


        // With a 100x60 container, a 40x20 first child sits at (30,20)-(70,40); a 16x16 second
        // child gets (62,12)-(78,28), centred on (70,20), the first child's top-right corner. Odd
        // sums lose half a pixel to integer division.
        child2.layout(
                (getMeasuredWidth() + child1.getMeasuredWidth() - child2.getMeasuredWidth())/2,
                (getMeasuredHeight() - child1.getMeasuredHeight() - child2.getMeasuredHeight())/2,
                (getMeasuredWidth() + child1.getMeasuredWidth() + child2.getMeasuredWidth())/2,
                (getMeasuredHeight() - child1.getMeasuredHeight() + child2.getMeasuredHeight())/2);
    }
}
