/*
 * Wraps an inflated title-bar layout so a screen has one place to set its title, left and right
 * text buttons, image buttons, back arrow and background. The constructor looks up every child
 * view once and keeps it in a field, and the setters then act on those views. Showing a text or
 * image button and giving it a listener are separate calls. Setting the title also hides the image
 * beside it.
 */
package com.velsarix.calltogether.common_library.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.R;
import com.velsarix.calltogether.common_library.router.RouteProxy;

/**
 * 标题栏的统一设置
 */
public class TitleBar {
    /**
     * These are the same ids the constructor looks up, so a listener shared by several buttons can
     * tell them apart with View.getId().
     */
    public static final int rightImgBtnId = R.id.right_img_btn;
    public static final int leftImgBtnId = R.id.left_img_btn;
    public static final int rightTitleTextBtnId = R.id.right_title_text_btn;
    public static final int leftTitleTextBtnId = R.id.left_title_text_btn;

    private ViewGroup root;
    private TextView titleView;
    private TextView leftTitleView;
    private TextView rightTitleView;
    private ImageView leftImgView;
    private ImageView rightImgView;
    private ImageView backImgView;
    private ImageView rightTitleImgView;

    /**
     * root must contain the title and both text views, because they are styled right away. The
     * other views are touched only when their own setter runs.
     */
    public TitleBar(ViewGroup root) {
        this.root = root;
        titleView = (TextView) this.root.findViewById(R.id.title);
        leftTitleView = (TextView) this.root.findViewById(leftTitleTextBtnId);
        rightTitleView = (TextView) this.root.findViewById(rightTitleTextBtnId);
        leftImgView = (ImageView) this.root.findViewById(leftImgBtnId);
        rightImgView = (ImageView) this.root.findViewById(rightImgBtnId);
        backImgView = (ImageView) this.root.findViewById(R.id.img_back);
        rightTitleImgView = (ImageView) this.root.findViewById(R.id.imgRightTitle);
        titleView.getPaint().setFakeBoldText(true);
        rightTitleView.getPaint().setFakeBoldText(true);
        leftTitleView.getPaint().setFakeBoldText(true);
        // A long press on the title calls RouteProxy.openServerInfo with the title's context.
        // Returning true consumes the press, so the title's click listener does not also fire.
        titleView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RouteProxy.openServerInfo(titleView.getContext());
                return true;
            }
        });
    }

    /**
     * Each title setter hides rightTitleImgView, and nothing in this class shows it again.
     */
    public void setTitle(CharSequence text) {
        titleView.setText(text);
        rightTitleImgView.setVisibility(View.GONE);
    }

    public void setTitle(int rId) {
        titleView.setText(rId);
        rightTitleImgView.setVisibility(View.GONE);
    }

    public void setTitleClickListener(View.OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    /**
     * If the layout has no img_back view, backImgView is null and this call does nothing.
     */
    public void setBackVisible(boolean visible) {
        if (null != backImgView) {
            backImgView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setBackClickListener(View.OnClickListener listener) {
        backImgView.setOnClickListener(listener);
    }

    /**
     * Each text or image setter makes its view visible before filling it, and no setter here hides
     * these views again.
     */
    public void setLeftTitleText(int rId) {
        leftTitleView.setVisibility(View.VISIBLE);
        leftTitleView.setText(rId);
    }

    public void setRightTitleText(int rId) {
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setText(rId);
    }

    public void setRightTitleText(CharSequence s) {
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setText(s);
    }

    /**
     * Only the enabled state changes; visibility and text stay as they are.
     */
    public void setRightTitleEnabled(boolean b) {
        rightTitleView.setEnabled(b);
    }

    public void setLeftTitleClickListener(View.OnClickListener listener) {
        leftTitleView.setOnClickListener(listener);
    }

    public void setRightTitleClickListener(View.OnClickListener listener) {
        rightTitleView.setOnClickListener(listener);
    }

    public void setRightImage(int id) {
        rightImgView.setVisibility(View.VISIBLE);
        rightImgView.setImageResource(id);
    }

    public void setRightImageClickListener(View.OnClickListener listener) {
        rightImgView.setOnClickListener(listener);
    }

    public void setLeftImage(int id) {
        leftImgView.setVisibility(View.VISIBLE);
        leftImgView.setImageResource(id);
    }

    public void setLeftImageClickListener(View.OnClickListener listener) {
        leftImgView.setOnClickListener(listener);
    }

    /**
     * Colors root, which is the whole bar and not just the title text.
     */
    public void setBackgroundColor(int color) {
        root.setBackgroundColor(color);
    }
}
