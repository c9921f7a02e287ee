/*
 * Custom bottom tab bar inflated from view_tab, with five tab layouts mapped to positions:
 * explorer 0, publish 1, chat 2, friend 3, mine 4. A click reports the position to the listener
 * and then updates the selected state of the matching child of tabContainer. The publish position
 * never becomes selected. currentPosition stores the selected tab, and a double tap on chat is
 * reported only while chat is already selected. Touch handling can be turned off as a whole, and
 * two badge views show counts for chat and explorer. Only the constructor that takes an
 * AttributeSet inflates the layout and looks up the child views.
 */
package com.velsarix.calltogether;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.velsarix.calltogether.common_library.uiview.DoubleClickTouchListener;
import com.velsarix.calltogether.common_library.uiview.NewCountView;

public class TabHostView extends LinearLayout implements View.OnClickListener {

    private LinearLayout tabContainer;

    /**
     * -1 means no tab has been selected yet, so selectTab has nothing to deselect.
     */
    private int currentPosition = -1;

    private OnTabClickListener tabClickListener;
    private NewCountView chatBadge;
    private NewCountView explorerBadge;

    public TabHostView(Context context) {
        super(context);
    }

    public TabHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_tab, this);
        initViews();
    }

    public TabHostView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initViews() {
        this.tabContainer = findViewById(R.id.main_tab_container);


        findViewById(R.id.explorer_layout).setOnClickListener(this);
        findViewById(R.id.chat_layout).setOnClickListener(this);
        findViewById(R.id.publish_layout).setOnClickListener(this);
        findViewById(R.id.friend_layout).setOnClickListener(this);
        findViewById(R.id.mine_layout).setOnClickListener(this);

        // A double tap is passed on only when chat (position 2) is already the current tab;
        // otherwise it is ignored.
        findViewById(R.id.chat_layout).setOnTouchListener(new DoubleClickTouchListener() {
            @Override
            public void onDoubleClick(View v) {
                if (currentPosition == 2) {
                    if (tabClickListener != null) {
                        tabClickListener.onTabDoubleClick(currentPosition);
                    }
                }
            }
        });


        this.chatBadge = findViewById(R.id.chat_badge);
        this.explorerBadge = findViewById(R.id.explorer_badge);
    }

    public int getCurrPosition() {
        return currentPosition;
    }

    @Override
    public void onClick(View v) {

            switch (v.getId()) {
                case R.id.explorer_layout:
                    dispatchTabClick(0);
                    break;
                case R.id.publish_layout:
                    dispatchTabClick(1);
                    break;
                case R.id.chat_layout:
                    dispatchTabClick(2);
                    break;
                case R.id.friend_layout:
                    dispatchTabClick(3);
                    break;
                case R.id.mine_layout:
                    dispatchTabClick(4);
                    break;
            }


    }

    /**
     * The listener is called before selectTab, so inside onTabClick getCurrPosition still returns
     * the previous tab.
     */
    private void dispatchTabClick(int position) {
        if (tabClickListener != null) {
            tabClickListener.onTabClick(position);
        }
        selectTab(position);
    }

    /**
     * 控制item展示
     * @param position 选中的tab位置
     */
    public void selectTab(int position) {
        // Publish (position 1) returns early, so the highlight and currentPosition stay on the
        // previous tab.
        if (position == 1) {
            return;
        }
        if (currentPosition != -1) {
            // Positions are used as child indexes of tabContainer, so the child order in the
            // layout must match. Example: moving from 2 to 3 deselects child 2, selects child 3
            // and sets currentPosition to 3.
            tabContainer.getChildAt(currentPosition).setSelected(false);
        }
        tabContainer.getChildAt(position).setSelected(true);
        currentPosition = position;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    private boolean viewClickable = true;

    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
        // When clickable is false, every touch is consumed here and no child tab receives it.
        if (viewClickable) {
            return super.dispatchTouchEvent(ev);
        }
        return true;
    }

    public void setViewClickable(boolean clickable) {
        viewClickable = clickable;
    }

    public void setMessageCount(int count) {
        // The chat badge exists only after initViews has run.
        this.chatBadge.setCount(count);
    }

    public void setExplorerCount(int count) {
        this.explorerBadge.setCount(count);
    }


    public interface OnTabClickListener {
        void onTabClick(int position);

        void onTabDoubleClick(int position);
    }
}
