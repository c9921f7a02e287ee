/*
 * Fills an event notice card with the coloured begin-time and name line and a reason sentence
 * built from the message type and the body status. Type 1 with status 3 names the body's receiver.
 * Type 2 with status 0 appends the abate reason, and type 2 with status 3 names the deal user.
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

public class JuNoticeHolder extends BaseCardHolder {
    private TextView juContent;
    private TextView reasonText;

    @Override
    public void initViews(View rootView) {
        juContent = rootView.findViewById(R.id.tv_ju_content);
        juContent.getPaint().setFakeBoldText(true);
        reasonText = rootView.findViewById(R.id.tv_reason);
    }

    @Override
    public void bindData(NotifyInfo notifyInfo) {
        JuSimple ju = notifyInfo.getMessage().getBody().getJu();
        StringBuilder builder = new StringBuilder();
        builder
                .append(TimeFormatter.formatBeginTime(ju.getBeginTime()))
                .append(" ")
                .append(ju.getCtName())
                .append(" 局");

        // color everything except the trailing "局"
        SpannableString spannableString = new SpannableString(builder);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(ju.getCtNameColor()));
        spannableString.setSpan(span, 0, spannableString.length() - 1, 0);

        // reasonText is cleared first, so a combination of type and status that no branch matches
        // shows no reason on a reused card.
        juContent.setText(spannableString);
        reasonText.setText("");

        // The status is read once and shared by both type branches.
        int status = notifyInfo.getMessage().getBody().getStatus();
        // Only this type-1 case names the receiver, so type 1 with any other status leaves the
        // reason empty.
        if (notifyInfo.getMessage().getType() == 1 && status == 3) {
            RcvSnder rcvSnder = notifyInfo.getMessage().getBody().getReceiver();
            // The remark wins over the nickname when it is not empty.
            String showName = TextUtils.isEmpty(rcvSnder.getRemark()) ? rcvSnder.getNickname() : rcvSnder.getRemark();
            reasonText.setText("你发出的邀请函已被" + showName + "谢绝");
        } else if (notifyInfo.getMessage().getType() == 2) {
            if (status == 0) {
                // The abate reason is appended as is after the fixed prefix, and through string
                // concatenation a null value would show as the text "null".
                reasonText.setText("你的入局申请已失效，" + notifyInfo.getMessage().getBody().getAbateReason());
            } else if (status == 3) {
                // Here the name comes from the deal user, not from the sender or the receiver.
                RcvSnder dealUser = notifyInfo.getMessage().getBody().getDealUser();
                String name = TextUtils.isEmpty(dealUser.getRemark()) ? dealUser.getNickname() : dealUser.getRemark();
                reasonText.setText("你的入局申请已被" + name + "谢绝");
            }
        }
    }
}
