/*
 * Binds one row of the full friend-recommendation list to a FriendRecommendItem. The row either
 * offers add and ignore buttons or shows a status text, depending on item.getStatus().
 * item.getCount() then changes the row further: count 1 shows the person's profile, and count 4
 * turns it into an invite row. The single click listener goes to both buttons, and each button is
 * tagged with its item so the listener can act on the right row.
 */
package com.velsarix.explore.holder2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsarix.app.R;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.explore.model.FriendRecommendItem;
import com.velsarix.uiview.ProfileView;

public class RecommendFriendViewHolder extends RecyclerViewHolder<FriendRecommendItem> {

    private View.OnClickListener clickListener;

    public RecommendFriendViewHolder(ViewGroup parent, View.OnClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_friend_list, parent, false));
        clickListener = listener;
    }

    private TextView titleText;
    private TextView subtitleText;
    private TextView statusText;
    private TextView addButton;
    private TextView ignoreButton;
    private ProfileView profileView;

    @Override
    public void initViews(int viewType) {
        titleText = itemView.findViewById(R.id.tv_main);
        titleText.getPaint().setFakeBoldText(true);
        subtitleText = itemView.findViewById(R.id.tv_minor);
        statusText = itemView.findViewById(R.id.text_status);
        statusText.getPaint().setFakeBoldText(true);
        addButton = itemView.findViewById(R.id.btn_add);
        ignoreButton = itemView.findViewById(R.id.btn_ignore);
        addButton.getPaint().setFakeBoldText(true);
        ignoreButton.getPaint().setFakeBoldText(true);
        profileView = itemView.findViewById(R.id.profile_view);
    }

    @Override
    public void bindData(int position, FriendRecommendItem item, int viewType) {
        titleText.setText(item.getSummary());
        subtitleText.setText(item.getSubtitle());
        // Here an empty subtitle collapses with GONE, so the title takes its place.
        subtitleText.setVisibility(TextUtils.isEmpty(item.getSubtitle()) ? View.GONE : View.VISIBLE);
        // Status 0 means no action yet, so the add and ignore buttons show and the status text is
        // hidden. Any other status reverses that.
        addButton.setVisibility(item.getStatus() == 0 ? View.VISIBLE : View.GONE);
        ignoreButton.setVisibility(item.getStatus() == 0 ? View.VISIBLE : View.GONE);
        statusText.setVisibility(item.getStatus() == 0 ? View.GONE : View.VISIBLE);

        // There is no case for status 0 because the status text is hidden then. A status above 3
        // leaves the recycled text unchanged while still showing it.
        switch (item.getStatus()) {
            case 1:
                statusText.setText(R.string.has_apply);
                break;
            case 2:
                statusText.setText(R.string.has_add);
                break;
            case 3:
                statusText.setText(R.string.has_ignore);
                break;
        }

        // Listener and tag are set on every bind, so a recycled row always carries its current
        // item.
        addButton.setOnClickListener(clickListener);
        addButton.setTag(item);
        ignoreButton.setOnClickListener(clickListener);
        ignoreButton.setTag(item);

        // A count other than 1 or 4 leaves the profile visibility and add label as the recycled
        // row last had them.
        if (item.getCount() == 1) {
            profileView.setVisibility(View.VISIBLE);
            profileView.setDefaultProfile(item.getFriend().getNickname());
            profileView.setProfile(item.getName());
            profileView.setAuth(item.getAvatarUrl());

            addButton.setText(R.string.add_friend);
        } else if (item.getCount() == 4) {
            profileView.setVisibility(View.GONE);
            addButton.setText(R.string.invite_friend);
            addButton.setVisibility(View.VISIBLE);
            ignoreButton.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
        }
    }

}
