/*
 * Fills an invitation card from a notification with the sender's name, avatar and verification
 * icon. It also shows the event's icon on a rounded background tinted by one colour field, and a
 * line of begin time, name and "局" coloured by another colour field. Unlike the apply cards, it
 * has no buttons and no status handling.
 */
package com.velsarix.explore.holder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.res.ResourceHelper;
import com.velsarix.calltogether.common_library.uiview.imageView.CTNetworkRoundedImageView;
import com.velsarix.calltogether.common_library.utils.time.TimeFormatter;
import com.velsarix.calltogether.coredata.network.dto.message.JuSimple;
import com.velsarix.calltogether.coredata.network.dto.message.RcvSnder;
import com.velsarix.explore.model.NotifyInfo;
import com.velsarix.res.R;
import com.velsarix.uiview.ProfileView;

public class InviteHolder extends BaseCardHolder {
    private TextView inviteeName;
    private TextView juContent;
    private ProfileView profileView;
    private CTNetworkRoundedImageView iconView;

    @Override
    public void initViews(View rootView) {
        inviteeName = rootView.findViewById(R.id.tv_invitee);
        juContent = rootView.findViewById(R.id.tv_ju_content);
        juContent.getPaint().setFakeBoldText(true);
        profileView = rootView.findViewById(R.id.profile_view);
        iconView = rootView.findViewById(R.id.img_ju_icon);
        iconView.setDefaultDrawableRes(R.color.transparent);
        // View alpha applies to the whole view, so the icon and its tinted background are both
        // drawn at half opacity.
        iconView.setAlpha(.5f);
    }

    @Override
    public void bindData(NotifyInfo notifyInfo) {
        JuSimple ju = notifyInfo.getMessage().getBody().getJu();
        RcvSnder rcvSnder = notifyInfo.getMessage().getBody().getSender();

        String showName;
        // Shows the remark when it is not empty, otherwise the nickname.
        showName = TextUtils.isEmpty(rcvSnder.getRemark()) ? rcvSnder.getNickname() : rcvSnder.getRemark();
        profileView.setDefaultProfile(rcvSnder.getNickname());
        profileView.setProfile(rcvSnder.getProfileImg());
        profileView.setAuth(rcvSnder.getVerification() != null ? rcvSnder.getVerification().getIcon() : null);
        inviteeName.setText(showName);

        iconView.setImageUrl(ju.getCtIcon());
        // A new drawable is built on each bind, so each card gets its own colour. Color.parseColor
        // throws IllegalArgumentException for a malformed colour string.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(ju.getCtNameBgColor()));
        drawable.setCornerRadius(ResourceHelper.getInstance().getDimen(R.dimen.dp_750_24));
        iconView.setBackground(drawable);

        // For example, a begin-time text T and name N give "T N 局".
        StringBuilder builder = new StringBuilder();
        builder
                .append(TimeFormatter.formatBeginTime(ju.getBeginTime()))
                .append(" ")
                .append(ju.getCtName())
                .append(" 局");

        // color everything except the trailing "局"
        SpannableString spannableString = new SpannableString(builder);
        // The text colour comes from a separate colour field and is parsed the same way as the
        // background colour.
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(ju.getCtNameColor()));
        spannableString.setSpan(span, 0, spannableString.length() - 1, 0);

        juContent.setText(spannableString);
    }
}
