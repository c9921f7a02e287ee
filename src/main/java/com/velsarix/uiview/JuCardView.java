/*
 * Fills a card from a JuInfoDTO: category, region, publisher and profile picture, publish time and
 * kind, start date, weekday badge, start hour, title, and a group of participants. bindData always
 * repaints the gradient background. Every other field is written only when needLoadImage is true,
 * so a call with false leaves the text and images from the previous bind in place. setData is the
 * full bind.
 */
package com.velsarix.uiview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.uiview.imageView.CTNetworkImageView;
import com.velsarix.calltogether.common_library.uiview.imageView.CTNetworkRoundedImageView;
import com.velsarix.calltogether.common_library.utils.time.TimeFormatter;
import com.velsarix.calltogether.coredata.cathe.AddressFormatter;
import com.velsarix.calltogether.coredata.network.dto.ju.JuInfoDTO;

public class JuCardView extends RelativeLayout {
    private CTNetworkRoundedImageView bgImage;
    private CTNetworkImageView iconImage;
    private ProfileView profileView;
    private ProfileViewCluster profileCluster;
    private TextView titleView, addressView, publisherView, categoryView;
    private TextView  publishTimeView, publishTypeView;
    private TextView beginDateView, beginHourView;
    private ImageView weekImage;
    public JuCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_ju_card, this);
        // Category, address and publisher are drawn in fake bold through their paints, not with a
        // bold typeface.
        categoryView = findViewById(R.id.tv_category);
        categoryView.getPaint().setFakeBoldText(true);
        addressView = findViewById(R.id.tv_ju_card_address);
        addressView.getPaint().setFakeBoldText(true);
        publisherView = findViewById(R.id.tv_publisher);
        publisherView.getPaint().setFakeBoldText(true);

        publishTimeView = findViewById(R.id.tv_publish_time);
        publishTypeView = findViewById(R.id.tv_publish_type);

        weekImage=findViewById(R.id.iv_ju_card_week);
        beginDateView=findViewById(R.id.tv_ju_card_begin_date);
        beginHourView=findViewById(R.id.tv_ju_card_begin_hour);
        titleView=findViewById(R.id.tv_ju_card_title);

        bgImage = findViewById(R.id.img_bg);
        iconImage = findViewById(R.id.img_icon);
        iconImage.setDefaultDrawableRes(R.color.transparent);
        profileView = findViewById(R.id.img_publish_profile);
        profileCluster = findViewById(R.id.profile_cluster);

        // The date and the hour use the same font from the app's assets; createFromAsset throws if
        // that asset file is missing.
        beginDateView.setTypeface(Typeface.createFromAsset(context.getAssets(),"my_typeface.otf"));
        beginHourView.setTypeface(Typeface.createFromAsset(context.getAssets(),"my_typeface.otf"));
    }
    /**
     * Paints a TextView with a rounded black_10 fill; the corner radius and the color are resolved
     * on every call.
     */
    private void setShapeBg(TextView tv){
        int corner=getResources().getDimensionPixelOffset(R.dimen.dp_750_15);
        int color=getResources().getColor(R.color.black_10);
        GradientDrawable drawable=new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(corner);
        tv.setBackground(drawable);
    }
    public void setData(JuInfoDTO data) {
        bindData(data, true);
    }

    public void bindData(JuInfoDTO data, boolean needLoadImage) {
        // The gradient runs top to bottom from the parent category's bgColorL to its bgColorR.
        // Both strings go through Color.parseColor, which throws on a value it cannot read, and
        // data.base.category.parent must not be null.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                Color.parseColor(data.base.category.parent.bgColorL), Color.parseColor(data.base.category.parent.bgColorR)
        });
        bgImage.setImageDrawable(drawable);
        // The background above is set even when this is false, so a caller can refresh the colors
        // alone.
        if (needLoadImage) {
            categoryView.setText(data.base.category.name);
            addressView.setText(AddressFormatter.formatRegion(data.base.address));
            String publisher = data.publisher.nickname;
            publisherView.setText(publisher);
            profileView.setDefaultProfile(publisher);
            profileView.setProfile(data.publisher.profileImg);
            // verification may be null; in that case null is passed instead of an icon.
            profileView.setAuth(data.publisher.verification == null ? null : data.publisher.verification.getIcon());
            // The age is measured against the clock at bind time, so the text does not update
            // while the card stays on screen.
            publishTimeView.setText(TimeFormatter.formatTimeAgo(data.time, System.currentTimeMillis()));
            // A publishType of 1 reads as published; any other value reads as shared.
            publishTypeView.setText(getContext().getString(data.publishType ==1 ? R.string.mp_published : R.string.mp_shared));
            iconImage.setDontLoadSameUrl(true);
            iconImage.setImageUrl(data.base.category.bgImage);
            profileCluster.bindLeaguers(data.base.juLeaguers, false);

            beginDateView.setText(TimeFormatter.formatDate(data.base.beginTime));
            // Today and tomorrow use the background, while other days use the image source. Both
            // layers are cleared first so a recycled card shows only one.
            weekImage.setImageDrawable(null);
            weekImage.setBackground(null);
            // Today takes priority over tomorrow, and both take priority over the weekday badge;
            // only a start time that is neither reaches the switch on getWeekDay's label.
            if(TimeFormatter.isToday(data.base.beginTime))
                weekImage.setBackgroundResource(R.drawable.today);
            else if(TimeFormatter.isTomorrow(data.base.beginTime))
                weekImage.setBackgroundResource(R.drawable.tomorrow);
            else{
                // Matches the Chinese weekday labels from TimeFormatter; any other string leaves
                // the image empty.
                switch (TimeFormatter.getWeekDay(data.base.beginTime)){
                    case "周一":
                        weekImage.setImageResource(R.drawable.w1);
                        break;
                    case "周二":
                        weekImage.setImageResource(R.drawable.w2);
                        break;
                    case "周三":
                        weekImage.setImageResource(R.drawable.w3);
                        break;
                    case "周四":
                        weekImage.setImageResource(R.drawable.w4);
                        break;
                    case "周五":
                        weekImage.setImageResource(R.drawable.w5);
                        break;
                    case "周六":
                        weekImage.setImageResource(R.drawable.w6);
                        break;
                    case "周日":
                        weekImage.setImageResource(R.drawable.w7);
                        break;
                }
            }
            beginHourView.setText(TimeFormatter.formatHour(data.base.beginTime));
            // An empty or null title hides the view with INVISIBLE rather than GONE, so the rest
            // of the layout keeps its place.
            if(TextUtils.isEmpty(data.base.title))
                titleView.setVisibility(INVISIBLE);
            else {
                titleView.setVisibility(VISIBLE);
                titleView.setText(data.base.title);
            }
        }
    }
}
