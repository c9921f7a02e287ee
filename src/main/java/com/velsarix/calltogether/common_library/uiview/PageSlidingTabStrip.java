/*
 * setViewPager binds the strip to a pager: it reads the current page, adds a page change listener
 * and builds one tab view per adapter page in the inner LinearLayout, so child i stands for page
 * i. While the pager scrolls, the listener stores the page and fraction and scrolls the strip, and
 * onDraw uses them to slide the indicator between two tabs; on selection the text colours are
 * restyled. The style setters store a value and redraw or restyle the existing tabs, except
 * shouldExpand, which is read only when tabs are built.
 */
package com.velsarix.calltogether.common_library.uiview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs over a ViewPager, one per page, that scrolls sideways when the tabs do not fit. A
 * tab is the page title, or the layout the adapter gives when it is a CustomPageAdapter. Tapping a
 * tab turns to its page; the current tab is underlined by the indicator and its text takes the
 * selected colour.
 */
public class PageSlidingTabStrip extends HorizontalScrollView {

    /**
     * An adapter that draws its own tabs.
     */
    public interface CustomPageAdapter {
        ViewGroup getLayout(int position);
    }

    /**
     * Sole child of the scroll view; its width can exceed the strip's, which is what lets the
     * strip scroll.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private int currentPosition;
    /**
     * Fraction from 0 to 1 of the way from page currentPosition to the next, as last reported by
     * onPageScrolled.
     */
    private float currentPositionOffset;
    private int indicatorColor = 0xff666666;
    private int indicatorHeight;
    private int underlineColor = 0x1a000000;
    private int underlineHeight;
    private int dividerColor = 0x1a000000;
    private int dividerWidth;
    private int textSize;
    private int normalTextColor = 0xff666666;
    private int selectTextColor = 0xff666666;
    private boolean textBold;
    private boolean shouldExpand;
    private int tabPadding;

    public PageSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PageSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to at least the strip's width, so weighted tabs with shouldExpand
        // fill it.
        setFillViewport(true);
        // HorizontalScrollView is a ViewGroup, which skips onDraw by default; without this the
        // underline and indicator would not be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        // Sizes are pixels from dp: at density 2 the indicator is 6 px, underline and divider 2
        // px, tab padding 24 px.
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (3 * density);
        underlineHeight = (int) (density);
        dividerWidth = (int) (density);
        tabPadding = (int) (12 * density);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Set now so onDraw places the indicator correctly before the pager has scrolled at all.
        currentPosition = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    // Keeps the moving indicator a third of the strip in from the left edge.
                    // Example: tab left 300, width 100, offset 0.5, strip width 600 gives 300 + 50
                    // - 200 = 150.
                    smoothScrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - getWidth() / 3, 0);
                }
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Tabs are built only here, so an adapter whose pages change later does not rebuild the
        // strip through this class.
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter gives no tabs, so the loop body only runs with a non-null
        // adapter.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab;
            if (adapter instanceof CustomPageAdapter) {
                tab = ((CustomPageAdapter) adapter).getLayout(i);
            } else {
                TextView text = new TextView(getContext());
                text.setText(adapter.getPageTitle(i));
                text.setGravity(Gravity.CENTER);
                text.setSingleLine();
                tab = text;
            }
            // Final copy of i for the click listener, which turns the pager to this tab's page.
            final int position = i;
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // With shouldExpand each tab has width 0 and weight 1, so four tabs on a 400 px row
            // get 100 px each.
            tabsContainer.addView(tab, shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // The selected tab comes from the pager's current item, not from currentPosition,
            // which onPageScrolled sets to the left-hand page of a scroll.
            styleText(tabsContainer.getChildAt(i), pager != null && i == pager.getCurrentItem());
        }
        invalidate();
    }

    /**
     * Walks into custom layouts so every TextView inside a tab gets size, colour and weight; other
     * views are left as they are.
     */
    private void styleText(View view, boolean selected) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            text.setTextColor(selected ? selectTextColor : normalTextColor);
            text.setTypeface(null, textBold ? Typeface.BOLD : Typeface.NORMAL);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                styleText(group.getChildAt(i), selected);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0) return;
        int height = getHeight();
        paint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        View current = tabsContainer.getChildAt(currentPosition);
        if (current != null) {
            float left = current.getLeft();
            float right = current.getRight();
            View next = tabsContainer.getChildAt(currentPosition + 1);
            if (currentPositionOffset > 0f && next != null) {
                // Linear blend toward the next tab. Example: offset 0.25, current left 0, next
                // left 200 gives 0.25 * 200 + 0.75 * 0 = 50.
                left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
                right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
            }
            paint.setColor(indicatorColor);
            canvas.drawRect(left, height - indicatorHeight, right, height, paint);
        }
        paint.setColor(dividerColor);
        // One divider at the right edge of every tab but the last, inset by tabPadding from top
        // and bottom.
        for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawRect(tab.getRight(), tabPadding, tab.getRight() + dividerWidth, height - tabPadding, paint);
        }
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeightPx) {
        this.indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        this.underlineColor = getResources().getColor(resId);
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        this.dividerColor = getResources().getColor(resId);
        invalidate();
    }

    /**
     * Takes pixels, not sp; the restyle this call runs applies it to every TextView in the tabs.
     */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
        updateTabStyles();
    }

    public void setSelectTextColor(int selectTextColor) {
        this.selectTextColor = selectTextColor;
        updateTabStyles();
    }

    public void setTextBold(boolean textBold) {
        this.textBold = textBold;
        updateTabStyles();
    }

    /**
     * With true the tabs share the width equally; takes effect at setViewPager.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
    }
}
