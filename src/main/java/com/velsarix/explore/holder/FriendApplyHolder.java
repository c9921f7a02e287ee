/*
 * Fills a friend-request card from a notification: the sender's remark or nickname, avatar and
 * verification icon, the request's source, and either two action buttons or a status label. Both
 * buttons share the one click listener given to the constructor. Each button carries the bound
 * NotifyInfo as its tag, so the listener can read which notification it belongs to.
 */
package com.velsarix.explore.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velsarix.calltogether.coredata.network.dto.message.RcvSnder;
import com.velsarix.explore.model.NotifyInfo;
import com.velsarix.res.R;
import com.velsarix.uiview.ProfileView;

public class FriendApplyHolder extends BaseCardHolder {
    private TextView btnLeft;
    private TextView btnRight;
    private TextView statusText;

    private TextView applierName;
    private TextView fromText;

    private ProfileView profileView;
    private View.OnClickListener clickListener;

    public FriendApplyHolder(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void initViews(View rootView) {
        btnLeft = rootView.findViewById(R.id.btn_left);
        btnRight = rootView.findViewById(R.id.btn_right);
        statusText = rootView.findViewById(R.id.text_status);
        applierName = rootView.findViewById(R.id.tv_applier);
        fromText = rootView.findViewById(R.id.tv_from);
        profileView = rootView.findViewById(R.id.profile_view);

        btnLeft.getPaint().setFakeBoldText(true);
        btnRight.getPaint().setFakeBoldText(true);
        statusText.getPaint().setFakeBoldText(true);

        // The same listener handles both buttons, so it has to tell left from right by the view it
        // receives.
        btnLeft.setOnClickListener(clickListener);
        btnRight.setOnClickListener(clickListener);
    }

    @Override
    public void bindData(NotifyInfo notifyInfo) {
        String showName;
        RcvSnder rcvSnder = notifyInfo.getMessage().getBody().getSender();
        // An empty or null remark falls back to the nickname.
        showName = TextUtils.isEmpty(rcvSnder.getRemark()) ? rcvSnder.getNickname() : rcvSnder.getRemark();
        profileView.setDefaultProfile(rcvSnder.getNickname());
        profileView.setProfile(rcvSnder.getProfileImg());
        profileView.setAuth(rcvSnder.getVerification() != null ? rcvSnder.getVerification().getIcon() : null);

        applierName.setText(showName);
        fromText.setText(notifyInfo.getMessage().getBody().getSource());

        // Everything is hidden first so a reused card keeps nothing from its previous binding, and
        // the switch then reveals what the status calls for.
        btnLeft.setVisibility(View.GONE);
        btnRight.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        btnLeft.setTag(notifyInfo);
        btnRight.setTag(notifyInfo);

        // Status 1 shows both buttons, 3 and 4 each show a fixed label, and any other value leaves
        // all three hidden.
        switch (notifyInfo.getMessage().getBody().getStatus()) {
            case 1:
                btnLeft.setVisibility(View.VISIBLE);
                btnRight.setVisibility(View.VISIBLE);
                break;
            case 3:
                statusText.setText("已同意");
                statusText.setVisibility(View.VISIBLE);
                break;
            case 4:
                statusText.setText("已忽略");
                statusText.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
