/*
 * Binds a FriendListItem into the item_contact_friend row, which shows the name, an optional
 * prefixed nickname, the friend status, the avatar and an add/invite button. initViews has to run
 * before bindData, because it looks up the child views and attaches the click listener given to
 * the constructor. Each bind then stores the bound item as the button's tag, so that one shared
 * listener can tell which row was tapped. The divider is hidden on the adapter's last position.
 */
package com.velsarix.friend.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewAdapter;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.friend.R;
import com.velsarix.friend.model.FriendListItem;
import com.velsarix.uiview.ProfileView;

public class ContactFriendHolder extends RecyclerViewHolder<FriendListItem> {
	private TextView nameView, nickView, statusView;
	private TextView addButton;
    private ProfileView profileView;
    /**
     * One listener is shared by every row and set on the button once in initViews, not on each
     * bind.
     */
    private View.OnClickListener clickListener;
    private View dividerView;

    public ContactFriendHolder(ViewGroup parent, View.OnClickListener clickListener) {
        // Inflates against parent with attachToRoot false, so the root gets the parent's layout
        // params without being added to it here.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_friend, parent, false));
        this.clickListener = clickListener;
    }

    @Override
    public void initViews(int viewType) {
        nameView = (TextView) itemView.findViewById(R.id.text_name);
        nickView = (TextView) itemView.findViewById(R.id.text_nick);
        statusView = (TextView) itemView.findViewById(R.id.text_status);
        dividerView = itemView.findViewById(R.id.top_divider);
        addButton = (TextView) itemView.findViewById(R.id.btn_add);
        profileView = (ProfileView) itemView.findViewById(R.id.profile_view);
        addButton.setOnClickListener(clickListener);
    }

    @Override
    public void bindData(int position, FriendListItem data, int viewType) {
        nameView.setText(data.getName());
        // An empty nickname (null or "") hides the whole line, so no bare prefix is shown.
        if (TextUtils.isEmpty(data.getNickname())) {
            nickView.setVisibility(View.GONE);
        } else {
            nickView.setVisibility(View.VISIBLE);
            nickView.setText("昵称: " + data.getNickname());
        }
        statusView.setVisibility(data.isFriend() ? View.VISIBLE : View.GONE);

        // The button shows when either flag is set, but its label depends only on isShowAddButton.
        // An item with just isUseDefaultAvatar set therefore gets the invite text.
        addButton.setVisibility((data.isShowAddButton() || data.isUseDefaultAvatar()) ? View.VISIBLE : View.GONE);
        addButton.setText(data.isShowAddButton() ? R.string.add_friend : R.string.invite_friend);
        profileView.setDefaultProfile(data.getNickname());
        profileView.setProfile(data.getImageUrl());

        RecyclerViewAdapter mAdapter = (RecyclerViewAdapter) getRecyclerView().getAdapter();
        // Only the row at the adapter's last position loses its divider. The cast requires the
        // RecyclerView's adapter to be a RecyclerViewAdapter.
        dividerView.setVisibility(position == mAdapter.getLastPosition() ? View.GONE : View.VISIBLE);
        // The click listener reads this tag back to find the tapped item. It is set again on every
        // bind because holders are recycled.
        addButton.setTag(data);
    }
}
