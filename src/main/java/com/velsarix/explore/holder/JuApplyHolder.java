/*
 * Fills a join-request card for an event: the applicant's name, avatar and verification icon, a
 * coloured line of the event's begin time and name, and a status area. Both buttons share the
 * listener given to the constructor and carry the bound NotifyInfo as their tag. The two buttons
 * appear only for status 1, while statuses 0, 2 and 3 show a label instead.
 */
package com.velsarix.explore.holder;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.utils.time.TimeFormatter;
import com.velsarix.calltogether.coredata.network.dto.message.JuSimple;
import com.velsarix.calltogether.coredata.network.dto.message.RcvSnder;
import com.velsarix.explore.model.NotifyInfo;
import com.velsarix.res.R;
import com.velsarix.uiview.ProfileView;

public class JuApplyHolder extends BaseCardHolder {

    private TextView btnLeft;
    private TextView btnRight;
    private TextView statusText;

    private TextView applierName;
    private TextView juContent;

    private ProfileView profileView;
    private View.OnClickListener clickListener;

    public JuApplyHolder(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void initViews(View rootView) {
        btnLeft = rootView.findViewById(R.id.btn_left);
        btnRight = rootView.findViewById(R.id.btn_right);
        statusText = rootView.findViewById(R.id.text_status);
        applierName = rootView.findViewById(R.id.tv_applier);
        juContent = rootView.findViewById(R.id.tv_ju_content);
        profileView = rootView.findViewById(R.id.profile_view);

        btnLeft.getPaint().setFakeBoldText(true);
        btnRight.getPaint().setFakeBoldText(true);
        statusText.getPaint().setFakeBoldText(true);
        // Unlike the friend-request card, the event line here is also bold.
        juContent.getPaint().setFakeBoldText(true);

        btnLeft.setOnClickListener(clickListener);
        btnRight.setOnClickListener(clickListener);
    }

    @Override
    public void bindData(NotifyInfo notifyInfo) {
        JuSimple ju = notifyInfo.getMessage().getBody().getJu();
        RcvSnder rcvSnder = notifyInfo.getMessage().getBody().getSender();

        String showName;
        showName = TextUtils.isEmpty(rcvSnder.getRemark()) ? rcvSnder.getNickname() : rcvSnder.getRemark();
        profileView.setDefaultProfile(rcvSnder.getNickname());
        profileView.setProfile(rcvSnder.getProfileImg());
        profileView.setAuth(rcvSnder.getVerification() != null ? rcvSnder.getVerification().getIcon() : null);
        applierName.setText(showName);

        // With begin-time text T and name N, the line reads "T N 局".
        StringBuilder builder = new StringBuilder();
        builder
                .append(TimeFormatter.formatBeginTime(ju.getBeginTime()))
                .append(" ")
                .append(ju.getCtName())
                .append(" 局");

        // color everything except the trailing "局"
        SpannableString spannableString = new SpannableString(builder);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(ju.getCtNameColor()));
        // For example, a 10-character line gets the span on indices 0 to 8, and index 9 stays
        // plain because the end index is exclusive.
        spannableString.setSpan(span, 0, spannableString.length() - 1, 0);

        juContent.setText(spannableString);

        // Reset before the switch, because a recycled card may still show buttons or a label from
        // its last notification.
        btnLeft.setVisibility(View.GONE);
        btnRight.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        btnLeft.setTag(notifyInfo);
        btnRight.setTag(notifyInfo);
        // Status 1 shows both buttons, 2 and 3 show fixed labels, and other values leave all three
        // hidden. The codes differ from the friend-request card: here 2 gives the label that card
        // shows for 3.
        switch (notifyInfo.getMessage().getBody().getStatus()) {
            case 0:
                // For status 0 the label depends on isCanRevert: true gives one fixed text and
                // false another.
                statusText.setText(notifyInfo.getMessage().getBody().isCanRevert() ? "去处理" : "已失效");
                statusText.setVisibility(View.VISIBLE);
                break;
            case 1:
                btnLeft.setVisibility(View.VISIBLE);
                btnRight.setVisibility(View.VISIBLE);
                break;
            case 2:
                statusText.setText("已同意");
                statusText.setVisibility(View.VISIBLE);
                break;
            case 3:
                statusText.setText("已拒绝");
                statusText.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
