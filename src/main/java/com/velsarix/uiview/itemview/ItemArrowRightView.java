/*
 * Builds a settings-style row from an inflated layout: a title, an optional header icon, content
 * text or a content image, a right-side marker (arrow, check mark or nothing) and a divider. Every
 * constructor first runs initViews, which inflates the layout and binds all child fields, so no
 * setter may run before it. The XML constructors then copy styled attributes into fields.
 * refreshViews turns the type, location, divider, enabled and arrow fields into visibility,
 * background and colours. The content setters re-anchor the content views with RelativeLayout
 * rules, so they end left of the arrow while it is visible and at the parent's right edge
 * otherwise.
 */
package com.velsarix.uiview.itemview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsarix.uiview.R;

/**
 * 右箭头条目，带标题，右边可以带箭头，内容，内容图标
 */

public class ItemArrowRightView extends LinearLayout {
    private TextView titleView;
    private TextView contentView;
    private ImageView headerImageView;
    private ImageView arrowImageView;
    private ImageView contentImageView;
    private ImageView checkedImageView;
    private View dividerView;

    /**
     * refreshViews uses type for the right-side marker (0 none, 1 arrow, 2 check mark; other
     * values leave both icons as they were) and location for the background (0 top, 1 middle, 2
     * bottom, 3 all, anything else middle).
     */
    private int type = 1;
    private int location = 1;
    private int dividerMarginLeft;
    private int itemHeight;
    private boolean dividerEnable = true;
    private boolean itemEnable = true;
    private boolean showArrow = true;


    /**
     * The code-only path keeps the field defaults (arrow, middle background, divider shown,
     * enabled). It skips the item height and divider margin setup, so the layout's own values
     * apply.
     */
    public ItemArrowRightView(Context context) {
        super(context);

        initViews();
        refreshViews();
    }

    public ItemArrowRightView(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyAttributes(context, attrs);
    }

    public ItemArrowRightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyAttributes(context, attrs);
    }

    /**
     * initViews must come first because every later line here uses the child views. refreshViews
     * runs only after all attributes are stored, so it sees the final values.
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        initViews();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemArrowRightView);
        titleView.setText(typedArray.getString(R.styleable.ItemArrowRightView_titleText));
        // A missing attribute gives resource id 0, which hides the header icon.
        setImgTitle(typedArray.getResourceId(R.styleable.ItemArrowRightView_headerImage, 0));
        type = typedArray.getInt(R.styleable.ItemArrowRightView_type, 1);
        // A missing location gives -1, which the default branch of refreshViews maps to the middle
        // background.
        location = typedArray.getInt(R.styleable.ItemArrowRightView_location, -1);
        dividerEnable = typedArray.getBoolean(R.styleable.ItemArrowRightView_divider_enable, true);

        //是否可以点击
        itemEnable = typedArray.getBoolean(R.styleable.ItemArrowRightView_itemEnable, true);
        showArrow = typedArray.getBoolean(R.styleable.ItemArrowRightView_show_arrow, true);
        dividerMarginLeft = typedArray.getDimensionPixelOffset(R.styleable.ItemArrowRightView_divider_margin_left,
                getResources().getDimensionPixelOffset(R.dimen.dp_750_30));

        itemHeight = typedArray.getDimensionPixelOffset(R.styleable.ItemArrowRightView_item_height,
                getResources().getDimensionPixelOffset(R.dimen.dp_750_100));
        // Changes the existing params in place during construction, before the row is first laid
        // out.
        findViewById(R.id.layout_item).getLayoutParams().height = itemHeight;

        ((ViewGroup.MarginLayoutParams) dividerView.getLayoutParams()).leftMargin = dividerMarginLeft;

        refreshViews();
        // Recycled only after the last read, since a TypedArray must not be used after recycle.
        typedArray.recycle();
    }

    private void initViews() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.view_item_arrow_right, this);
        titleView = (TextView) findViewById(R.id.item_title_left);
        contentView = (TextView) findViewById(R.id.item_content);
        headerImageView = (ImageView) findViewById(R.id.item_img_left);
        arrowImageView = (ImageView) findViewById(R.id.item_img_arrow);
        contentImageView = (ImageView) findViewById(R.id.item_img_content);
        checkedImageView = (ImageView) findViewById(R.id.item_img_checked);

        dividerView = findViewById(R.id.item_divider);
    }

    /**
     * The type switch sets the arrow first, and setArrowVisible then overrides it for type 1. For
     * example, type 1 with showArrow false ends with the arrow GONE.
     */
    private void refreshViews() {

        //设置right类型
        switch (type) {
            case 0: // nothing on the right
                arrowImageView.setVisibility(GONE);
                checkedImageView.setVisibility(GONE);
                break;
            case 1: // arrow
                arrowImageView.setVisibility(VISIBLE);
                checkedImageView.setVisibility(GONE);
                break;
            case 2: // check mark
                arrowImageView.setVisibility(GONE);
                checkedImageView.setVisibility(VISIBLE);
                break;
        }
        //根据位置，设置对应条目背景
        switch (location){
            case 0:
                this.setBackgroundResource(R.drawable.selector_bg_top);
                break;
            case 1:
                this.setBackgroundResource(R.drawable.selector_bg_middle);
                break;
            case 2:
                this.setBackgroundResource(R.drawable.selector_bg_bottom);
                break;
            case 3:
                this.setBackgroundResource(R.drawable.selector_bg_all);
                break;
            default:
                this.setBackgroundResource(R.drawable.selector_bg_middle);
                break;
        }

        dividerView.setVisibility(dividerEnable ? VISIBLE : GONE);
        // Reapplies the enabled colours, which overwrites any colour set earlier through
        // setTitleColor.
        setItemEnable(itemEnable);
        setArrowVisible(showArrow);
    }

    public void setTitle(@StringRes int resId) {
        titleView.setText(resId);
    }

    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setBold(boolean bold) {
        titleView.getPaint().setFakeBoldText(bold);
    }

    /**
     * Only ids above zero are loaded; 0 or a negative id hides the icon.
     */
    public void setImgTitle(@DrawableRes int resId) {
        if (resId > 0) {
            headerImageView.setImageResource(resId);
        }
        headerImageView.setVisibility(resId > 0 ? VISIBLE : GONE);
    }

    /**
     * Null or empty text hides the content. The view is then re-anchored: its end goes left of the
     * arrow or to the parent edge, and its start goes right of the title or, if the title is
     * hidden, right of the header icon.
     */
    public void setContent(String content) {
        contentView.setText(content);
        contentView.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);

        alignEndToArrow(contentView);
        alignContentToTitle();
    }

    public String getContent() {
        return contentView.getText().toString();
    }

    /**
     * An id of 0 or less hides the content but leaves its old text in place.
     */
    public void setContent(@StringRes int resId) {
        if (resId > 0) {
            setContent(getContext().getString(resId));
        } else {
            contentView.setVisibility(GONE);
        }
    }

    /**
     * Re-anchoring happens only when an image is set, because a hidden image needs no position.
     */
    public void setImgContent(@DrawableRes int resId) {
        if (resId > 0) {
            contentImageView.setImageResource(resId);
            alignEndToArrow(contentImageView);
        }
        contentImageView.setVisibility(resId > 0 ? VISIBLE : GONE);
    }

    /**
     * Enables or disables only this row, not its children. A disabled row shows the title and
     * content in text_disable and the arrow at half alpha.
     */
    public void setItemEnable(boolean enable) {
        //设置条目是否可点击
        setEnabled(enable);
        titleView.setTextColor(getResources().
                getColor(enable ? R.color.text_black : R.color.text_disable));
        contentView.setTextColor(getResources().
                getColor(enable ? R.color.text_light_gray : R.color.text_disable));

        arrowImageView.setAlpha(enable ? 1f : 0.5f);
    }

    /**
     * Has an effect only for type 1. Both content views are re-anchored because the arrow they
     * align to has appeared or gone.
     */
    public void setArrowVisible(boolean visible) {
        if (type == 1) {
            arrowImageView.setVisibility(visible ? VISIBLE : GONE);
            alignEndToArrow(contentView);
            alignEndToArrow(contentImageView);
        }
    }

    /**
     * Values of 1 or less leave single-line mode as it was; only larger values turn it off.
     */
    public void setMaxLine(int maxline) {
        contentView.setMaxLines(maxline);
        if (maxline > 1) {
            contentView.setSingleLine(false);
        }
    }

    /**
     * Has an effect only for type 2; for other types the check mark stays as refreshViews left it.
     */
    public void setChecked(boolean checked) {
        if (type == 2) {
            checkedImageView.setVisibility(checked ? VISIBLE : GONE);
        }
    }

    /**
     * Runs the full refresh, so the enabled colours and the showArrow field are applied again as
     * well.
     */
    public void setType(int type) {
        this.type = type;
        refreshViews();
    }

    public void setLocation(int location) {
        this.location = location;
        refreshViews();
    }

    /**
     * Changes only the view and not dividerEnable, so a later setType or setLocation restores the
     * stored flag.
     */
    public void setDividerEnable(boolean enable) {
        dividerView.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * If both the title and the header icon are hidden, no rule is added and the content keeps its
     * previous start anchor.
     */
    private void alignContentToTitle() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();

        if (titleView.getVisibility() == VISIBLE) {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, titleView.getId());
        } else if (headerImageView.getVisibility() == VISIBLE) {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, headerImageView.getId());
        }

        contentView.setLayoutParams(layoutParams);
    }

    /**
     * Clears both right-side rules (anchor 0 removes a rule) before adding one of them, so
     * ALIGN_PARENT_RIGHT and LEFT_OF are never set together.
     */
    private void alignEndToArrow(View view) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
        if (arrowImageView.getVisibility() == VISIBLE) {
            layoutParams.addRule(RelativeLayout.LEFT_OF, arrowImageView.getId());
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        view.setLayoutParams(layoutParams);
    }

}
