/*
 * Shows one entry of a letter-indexed list. View type 0 is a section header showing the index key,
 * and any other type is a row built from the wrapped FriendListItem. The same viewType chooses the
 * layout in inflateView, the views looked up in initViews and the branch taken in bindData, so all
 * three must agree. Header holders leave the row fields null and row holders leave letterView
 * null. Row dividers follow the Item's own visibility flag, not the adapter position.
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

public class LetterBlackHolder extends RecyclerViewHolder<Item<FriendListItem>> {
	private TextView nameView, authView;
    private TextView letterView;
    private ProfileView profileView;
    private View dividerView;

    public LetterBlackHolder(ViewGroup parent, int viewType) {
        super(inflateView(parent, viewType));
    }

    /**
     * Static because it runs as the argument to the super call, before the holder's own fields
     * exist.
     */
    private static View inflateView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(
                viewType == 0 ? R.layout.item_letter : R.layout.item_black, parent, false);
    }

    @Override
    public void initViews(int viewType) {
        if (viewType == 0) {
            letterView = (TextView) itemView;
        } else {
            nameView = (TextView) itemView.findViewById(R.id.text_name);
            authView = (TextView) itemView.findViewById(R.id.text_auth);
            dividerView = itemView.findViewById(R.id.top_divider);
            profileView = (ProfileView) itemView.findViewById(R.id.profile_view);
        }
    }

    @Override
    public void bindData(int position, Item<FriendListItem> data, int viewType) {
        if (viewType == 0) {
            // The star key gets an extra label after it; any other key, such as "A", is shown
            // unchanged.
            if (data.getKey().equals("★")) {
                letterView.setText("★ " + "星标好友");
            } else {
                letterView.setText(data.getKey());
            }

        } else {
            nameView.setText(data.getValue().getName());
            profileView.setDefaultProfile(data.getValue().getNickname());
            profileView.setProfile(data.getValue().getImageUrl());
            profileView.setAuth(data.getValue().getVerificationIcon());
            authView.setText(data.getValue().getVerificationDesc());
            // An empty verification description collapses its line instead of leaving a blank gap.
            authView.setVisibility(TextUtils.isEmpty(data.getValue().getVerificationDesc()) ? View.GONE : View.VISIBLE);
            // Divider visibility comes from the Item flag set by whoever builds the list, not from
            // the row's position.
            dividerView.setVisibility(data.isVisible() ? View.VISIBLE : View.GONE);
        }
    }
}
