/*
 * Binds a ContactItemData into the item_contact_friend layout, using only the name, nickname,
 * divider and profile views; the status and button views stay as inflated. Title and subtitle each
 * collapse when empty, the profile view gets three values from the item, and the divider is
 * dropped on the adapter's last position.
 */
package com.velsarix.friend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewAdapter;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.friend.R;
import com.velsarix.friend.model.ContactItemData;
import com.velsarix.uiview.ProfileView;

public class ContactHolder extends RecyclerViewHolder<ContactItemData> {
	private TextView nameView, nickView;
    private ProfileView profileView;
    private View dividerView;

    public ContactHolder(Context context) {
        // Inflated with no parent, so layout params declared on the XML root are not applied to
        // it.
        super(View.inflate(context, R.layout.item_contact_friend, null));
    }

    @Override
    public void initViews(int viewType) {
        nameView = (TextView) itemView.findViewById(R.id.text_name);
        nickView = (TextView) itemView.findViewById(R.id.text_nick);
        dividerView = itemView.findViewById(R.id.top_divider);
        profileView = (ProfileView) itemView.findViewById(R.id.profile_view);
    }

    @Override
    public void bindData(int position, ContactItemData data, int viewType) {
        nameView.setText(data.getTitle());
        nickView.setText(data.getSubtitle());
        // An empty title or subtitle collapses its line with GONE, so no blank gap is left in the
        // row.
        nameView.setVisibility(TextUtils.isEmpty(data.getTitle()) ? View.GONE : View.VISIBLE);
        nickView.setVisibility(TextUtils.isEmpty(data.getSubtitle()) ? View.GONE : View.VISIBLE);

        profileView.setDefaultProfile(data.getAvatarUrl());
        profileView.setProfile(data.getKey());
        profileView.setAuth(data.getSortLetter());

        RecyclerViewAdapter mAdapter = (RecyclerViewAdapter) getRecyclerView().getAdapter();
        // Only the row at the adapter's last position hides its divider; this needs the attached
        // adapter to be a RecyclerViewAdapter.
        dividerView.setVisibility(position == mAdapter.getLastPosition() ? View.GONE : View.VISIBLE);
    }
}
