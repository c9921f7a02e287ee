/*
 * Renders a shared event (JuPO) as a vertical card. It shows a bold title of the formatted time
 * and category name, tinted with the parent category colour, an enrollment status line from
 * JuCardVOAdapter, a rounded background in the parent category's background colour, a dimmed
 * category icon and the leaguers' avatars in a ProfileViewCluster. initViews sets up the children
 * once, and setData fills all of them on each bind.
 */
package com.velsarix.uiview.msgView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.uiview.imageView.CTNetworkImageView;
import com.velsarix.calltogether.common_library.utils.time.TimeFormatter;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.uiview.R;
import com.velsarix.uiview.JuVo.JuCardVOAdapter;
import com.velsarix.uiview.ProfileViewCluster;

public class ShareView extends LinearLayout {

    private TextView titleText;
    private TextView memberStatusText;
    private View backgroundView;
    private CTNetworkImageView iconImage;

    private ProfileViewCluster profileCluster;

    public ShareView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        setOrientation(VERTICAL);
    }

    private void initViews(Context c){
        inflate(c, R.layout.view_msg_share, this);
        titleText = (TextView) findViewById(R.id.text_title);
        titleText.getPaint().setFakeBoldText(true);
        memberStatusText = (TextView) findViewById(R.id.tv_member_status_title);
        profileCluster = (ProfileViewCluster) findViewById(R.id.profile_cluster);

        backgroundView = findViewById(R.id.layout_bg);
        iconImage = (CTNetworkImageView) findViewById(R.id.img_category_icon);
        iconImage.setDontLoadSameUrl(true);
        // With a transparent default nothing shows before the icon loads, and the half alpha keeps
        // the icon faded behind the text.
        iconImage.setDefaultDrawableRes(R.color.transparent);
        iconImage.setAlpha(0.5f);
    }

    public void setData(JuPO jupo) {
        // Both colour getters must return strings that Color.parseColor accepts, or binding throws
        // IllegalArgumentException.
        titleText.setTextColor(Color.parseColor(jupo.getJuCategoryParentNameColor()));
        titleText.setText(TimeFormatter.formatShareTime(jupo.getJuBeginTime()) + " " + jupo.getJuCategoryName());
        // A new adapter is built on each bind only to derive the status text from this JuPO.
        memberStatusText.setText(new JuCardVOAdapter(jupo).getJuEnrollStatus());

        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(getResources().getDimensionPixelOffset(R.dimen.dp_750_16));
        gd.setColor(Color.parseColor(jupo.getJuCategoryParentNameBgColor()));
        backgroundView.setBackground(gd);

        iconImage.setImageUrl(jupo.getJuCategoryIcon());

        // The leaguer list is passed on as is, together with the fixed true flag that
        // ProfileViewCluster interprets.
        profileCluster.bindLeaguers(jupo.getJuLeaguers(), true);
    }

}
