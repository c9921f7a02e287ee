/*
 * Combines the letter header of LetterBlackHolder with the contact row of ContactFriendHolder.
 * View type 0 inflates item_letter and shows the key; other types inflate item_contact_friend and
 * bind the wrapped FriendListItem's name, nickname, status, add/invite button, avatar and
 * verification icon. Only row holders get the click listener, and each bind tags the button with
 * the whole Item, so the listener must call getValue itself. Dividers follow Item.isVisible, not
 * the adapter's last position.
 */
package com.velsarix.friend.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.letter_index.Item;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.friend.R;
import com.velsarix.friend.model.FriendListItem;
import com.velsarix.uiview.ProfileView;

public class LetterContactHolder extends RecyclerViewHolder<Item<FriendListItem>> {
	private TextView nameView, nickView, statusView;
	private TextView addButton;
    private View.OnClickListener clickListener;
    private TextView letterView;
    private ProfileView profileView;
    private View dividerView;

    public LetterContactHolder(ViewGroup parent, int viewType, View.OnClickListener clickListener) {
        super(inflateView(parent, viewType));
        this.clickListener = clickListener;
    }

    /**
     * Static because it is called inside the super constructor argument, before this holder's
     * fields are set.
     */
    private static View inflateView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(
                viewType == 0 ? R.layout.item_letter : R.layout.item_contact_friend, parent, false);
    }

    @Override
    public void initViews(int viewType) {
        if (viewType == 0) {
            // The header layout's root is itself a TextView.
            letterView = (TextView) itemView;
        } else {
            nameView = (TextView) itemView.findViewById(R.id.text_name);
            nickView = (TextView) itemView.findViewById(R.id.text_nick);
            statusView = (TextView) itemView.findViewById(R.id.text_status);
            dividerView = itemView.findViewById(R.id.top_divider);
            addButton = (TextView) itemView.findViewById(R.id.btn_add);
            profileView = (ProfileView) itemView.findViewById(R.id.profile_view);
            // Header holders have no button, so only row holders attach the listener.
            addButton.setOnClickListener(clickListener);
        }
    }

    @Override
    public void bindData(int position, Item<FriendListItem> data, int viewType) {
        if (viewType == 0) {
            // Header keys are shown as given, without the star label that LetterBlackHolder adds.
            letterView.setText(data.getKey());
        } else {
            nameView.setText(data.getValue().getName());
            // An empty nickname hides the line; otherwise it is shown after a fixed prefix.
            if (TextUtils.isEmpty(data.getValue().getNickname())) {
                nickView.setVisibility(View.GONE);
            } else {
                nickView.setVisibility(View.VISIBLE);
                nickView.setText("昵称: " + data.getValue().getNickname());
            }
            statusView.setVisibility(data.getValue().isFriend() ? View.VISIBLE : View.GONE);
            // Visible when either flag holds, but the label depends on isShowAddButton alone. For
            // example, showAdd false with defaultAvatar true shows the invite label.
            addButton.setVisibility((data.getValue().isShowAddButton() || data.getValue().isUseDefaultAvatar()) ? View.VISIBLE : View.GONE);
            addButton.setText(data.getValue().isShowAddButton() ? R.string.add_friend : R.string.invite_friend);
            profileView.setDefaultProfile(data.getValue().getNickname());
            profileView.setProfile(data.getValue().getImageUrl());
            profileView.setAuth(data.getValue().getVerificationIcon());

            dividerView.setVisibility(data.isVisible() ? View.VISIBLE : View.GONE);
            // The tag is the Item wrapper, unlike ContactFriendHolder, which tags the bare
            // FriendListItem. A listener shared by both holders must handle both tag types.
            addButton.setTag(data);
        }

    }
}
