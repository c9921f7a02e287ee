package com.velsarix.explore.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.coredata.network.dto.message.MessageBody;
import com.velsarix.calltogether.coredata.network.dto.message.RcvSnder;
import com.velsarix.explore.model.NotifyInfo;
import com.velsarix.res.R;
import com.velsarix.uiview.ProfileView;

/**
 * Card for the result of a friend request, showing the other party.
 */
public class FriendResultHolder extends BaseCardHolder {

    private TextView dealerName;
    private TextView contentText;
    private ProfileView profileView;

    @Override
    public void initViews(View rootView) {
        profileView = rootView.findViewById(R.id.profile_view);
        dealerName = rootView.findViewById(R.id.tv_dealer);
        contentText = rootView.findViewById(R.id.tv_content);
    }

    @Override
    public void bindData(NotifyInfo notifyInfo) {
        MessageBody body = notifyInfo.getMessage().getBody();
        RcvSnder rcvSnder = body.getSender();
        // show the other party: fall back to the receiver when the sender is missing or is the current user
        if (rcvSnder == null || UserSession.getCurrentUserId().equals(rcvSnder.getId())) {
            if (body.getReceiver() != null) rcvSnder = body.getReceiver();
        }

        // If both sender and receiver are absent, the name is cleared and the avatar hidden.
        if (rcvSnder != null) {
            profileView.setVisibility(View.VISIBLE);
            String showName;
            showName = TextUtils.isEmpty(rcvSnder.getRemark()) ? rcvSnder.getNickname() : rcvSnder.getRemark();
            profileView.setDefaultProfile(rcvSnder.getNickname());
            profileView.setProfile(rcvSnder.getProfileImg());
            profileView.setAuth(rcvSnder.getVerification() != null ? rcvSnder.getVerification().getIcon() : null);
            dealerName.setText(showName);
        } else {
            profileView.setVisibility(View.INVISIBLE);
            dealerName.setText("");
        }

        // Cleared first so a reused card shows no stale text when status is not 3.
        contentText.setText("");
        if (body.getStatus() == 3) {
            // Reads the original sender, not the substituted party; a missing sender counts as not mine.
            boolean isMine = body.getSender() != null
                    && UserSession.getCurrentUserId().equals(body.getSender().getId());
            contentText.setText(isMine ? "通过了你的好友请求" : "已经成为你的好友");
        }
    }
}
