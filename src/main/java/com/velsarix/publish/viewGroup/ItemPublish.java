/*
 * A compound row that inflates a fixed layout holding a bold title, a category icon and two
 * alternative areas: one for content and one for the empty state. The title text and icon come
 * from XML attributes, read once at construction. Afterwards callers switch between the two areas
 * with setContent and showEmpty. Each switch sets both areas' visibility, so after either call
 * exactly one of them is shown. setDrawableLeft adds an optional icon to the left of the content
 * text.
 */
package com.velsarix.publish.viewGroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsarix.publish.R;

/**
 * 带标题和图标的选择项，有内容时显示内容，否则显示空布局
 */
public class ItemPublish extends RelativeLayout {

    private View noContentLayout;

    private View contentLayout;

    private ImageView categoryImage;

    private TextView titleText;

    private TextView contentText;

    public ItemPublish(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Inflating into this view must happen before the findViewById lookups, because the child
     * views only exist once inflate has run. The TypedArray is recycled only after both attributes
     * have been read.
     */
    private void initView(Context mContext, AttributeSet attrs){
        inflate(mContext, R.layout.layout_choose, this);

        noContentLayout = findViewById(R.id.no_content_layout);
        contentLayout = findViewById(R.id.content_layout);
        categoryImage = (ImageView) findViewById(R.id.img_category);
        titleText = (TextView) findViewById(R.id.text_title);
        contentText = (TextView) findViewById(R.id.text_content);
        contentText.getPaint().setFakeBoldText(true);

        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.ItemPublish);
        titleText.getPaint().setFakeBoldText(true);
        titleText.setText(typedArray.getText(R.styleable.ItemPublish_item_publish_text_title));
        categoryImage.setImageResource(typedArray.getResourceId(R.styleable.ItemPublish_item_publish_img_title,0));

        typedArray.recycle();
    }

    /**
     * Sets the text first and then hides the empty area. Text set through getTvContent alone does
     * not perform this switch.
     */
    public void setContent(String content){
        contentText.setText(content);
        noContentLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    public TextView getTvContent(){
        return contentText;
    }

    public void showEmpty(){
        contentLayout.setVisibility(View.GONE);
        noContentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Any id above zero is loaded and sized to a square with the dp_750_24 dimension on each side.
     * setCompoundDrawables draws using the bounds already on the drawable, so setBounds is
     * required. Zero or a negative id removes all four compound drawables.
     */
    public void setDrawableLeft(int iconResId){
        if(iconResId > 0){
            Drawable drawable = getResources().getDrawable(iconResId);
            drawable.setBounds(0, 0,
                    getResources().getDimensionPixelOffset(R.dimen.dp_750_24),
                    getResources().getDimensionPixelOffset(R.dimen.dp_750_24));
            contentText.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.dp_750_12));
            contentText.setCompoundDrawables(drawable, null, null, null);
        }else{
            contentText.setCompoundDrawables(null, null, null, null);
        }
    }

}
