/*
 * Fills an event card from a JuBase: the category name, the visibility type label and icon, the
 * begin date and hour in a font from the app's assets, a today, tomorrow or weekday badge, the
 * full address, the category cover over a two-colour vertical gradient, and an optional title. The
 * constructor looks up and styles the views once, and bind can then run many times on the same
 * views. For that reason the week badge and title branches reset what an earlier bind may have
 * set.
 */
package com.velsarix.uiview.dialog;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.utils.time.TimeFormatter;
import com.velsarix.calltogether.common_library.uiview.imageView.CTNetworkImageView;
import com.velsarix.calltogether.common_library.uiview.imageView.CTNetworkRoundedImageView;
import com.velsarix.calltogether.coredata.cathe.AddressFormatter;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.uiview.R;

public class JuCardBinder {

    /**
     * 聚会卡片各种状态样式
     */
    private int[] typeLabelIds = new int[]{
            R.string.pub_ju_public,
            R.string.pub_ju_friend,
            R.string.pub_ju_private,
    };
    private int[] typeIconIds = new int[]{
            R.drawable.ic_ju_card_public,
            R.drawable.ic_ju_card_friend,
            R.drawable.ic_ju_card_private
    };
    private TextView typeView;
    private TextView beginTimeView;
    private TextView addressView;
    private ImageView typeIconView;
    private CTNetworkImageView iconView;
    private CTNetworkRoundedImageView bgView;
    private TextView categoryView;
    private TextView titleView;
    private ImageView weekIconView;
    private TextView beginHourView;


    public JuCardBinder(View rootView) {

        categoryView = rootView.findViewById(R.id.tv_category);
        // setFakeBoldText draws the text bolder through the paint, without needing a bold font
        // file.
        categoryView.getPaint().setFakeBoldText(true);
        typeView = rootView.findViewById(R.id.tv_ju_type);
        beginTimeView = rootView.findViewById(R.id.tv_begin_time);
        beginTimeView.getPaint().setFakeBoldText(true);
        addressView = rootView.findViewById(R.id.tv_address);
        addressView.getPaint().setFakeBoldText(true);
        typeIconView = rootView.findViewById(R.id.img_ju_type);
	/***
	 * @remarks 封面图
	 */
        iconView = rootView.findViewById(R.id.img_icon);
        iconView.setDefaultDrawableRes(R.color.transparent);
        bgView = rootView.findViewById(R.id.img_bg);
        titleView = rootView.findViewById(R.id.detail_ju_title);
        weekIconView = rootView.findViewById(R.id.detail_ju_week);
        beginHourView = rootView.findViewById(R.id.tv_begin_hour);

        AssetManager mgr = rootView.getContext().getAssets();
        // The font is loaded from assets each time a binder is built, and only the date and hour
        // views use it.
        Typeface tf = Typeface.createFromAsset(mgr, "my_typeface.otf");
        beginTimeView.setTypeface(tf);
        beginHourView.setTypeface(tf);
    }

    public void bind(JuBase ju) {
        categoryView.setText(ju.category.name);
        // Example: type 2 gives (2 - 1) % 3 = 1, the friend label; type 4 wraps to index 0, the
        // public label.
        typeView.setText(typeLabelIds[(ju.type - 1) % typeLabelIds.length]);
        beginTimeView.setText(TimeFormatter.formatBeginDate(ju.beginTime));

        // Today and tomorrow set the background, while weekdays set the image resource; each
        // branch clears the other layer.
        if (TimeFormatter.isToday(ju.beginTime)) {
		/***
		 * @remarks 今天开始
		 */
            weekIconView.setImageDrawable(null);
            weekIconView.setBackgroundResource(R.drawable.today);
        } else if (TimeFormatter.isTomorrow(ju.beginTime)) {
		/***
		 * @remarks 明天开始
		 */
            weekIconView.setImageDrawable(null);
            weekIconView.setBackgroundResource(R.drawable.tomorrow);
        } else {
		/***
		 * @remarks 本周开始，或者以后开始，那么显示周一——周日的图标
		 */
            weekIconView.setBackgroundResource(0);
            // getWeekDay returns a Chinese weekday string, and the switch below maps Monday to
            // Sunday onto the w1 to w7 icons.
            String weekStr = TimeFormatter.getWeekDay(ju.beginTime);
            switch (weekStr) {
                case "周一": {
                    weekIconView.setImageResource(R.drawable.w1);
                    break;
                }
                case "周二": {
                    weekIconView.setImageResource(R.drawable.w2);
                    break;
                }
                case "周三": {
                    weekIconView.setImageResource(R.drawable.w3);
                    break;
                }
                case "周四": {
                    weekIconView.setImageResource(R.drawable.w4);
                    break;
                }
                case "周五": {
                    weekIconView.setImageResource(R.drawable.w5);
                    break;
                }
                case "周六": {
                    weekIconView.setImageResource(R.drawable.w6);
                    break;
                }
                case "周日": {
                    weekIconView.setImageResource(R.drawable.w7);
                    break;
                }
            }
        }
	/***
	 * @remarks 聚会开始时间
	 */
        beginHourView.setText(TimeFormatter.formatHour(ju.beginTime));
        // The address text comes from AddressFormatter.formatFullAddress.
        addressView.setText(AddressFormatter.formatFullAddress(ju.address));
	/***
	 * @remarks 聚会类型图标
	 */
        typeIconView.setImageResource(typeIconIds[(ju.type - 1) % typeIconIds.length]);
	/***
	 * @remarks 封面图
	 */
        iconView.setDontLoadSameUrl(true);
        // The cover image URL is the category's bgImage; setDontLoadSameUrl is set before each
        // load.
        iconView.setImageUrl(ju.category.bgImage);

	/***
	 * @remarks 封面图背景渐变
	 */
        GradientDrawable bgDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor(ju.category.parent.bgColorL), Color.parseColor(ju.category.parent.bgColorR)});
        // A new gradient is built on each bind, from the parent category's bgColorL at the top to
        // bgColorR at the bottom; both strings are parsed by Color.parseColor.
        bgView.setImageDrawable(bgDrawable);

        // An empty title hides the view and a non-empty title makes it visible again.
        if (TextUtils.isEmpty(ju.title)) {
            // INVISIBLE keeps the title's layout space, so the rest of the card does not shift
            // when there is no title.
            titleView.setVisibility(View.INVISIBLE);
        } else {
		/***
		 * @remarks 标题
		 */
            titleView.setText(ju.title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

}
