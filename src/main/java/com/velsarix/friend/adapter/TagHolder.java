/*
 * Binds a FriendTagBase into an item_tag row: the title comes from getName, the second line from
 * getId, and the divider is hidden on the adapter's last position. For items built by
 * TagConverter.toChooseItem, the title carries the member count and the second line holds the
 * comma-joined member names.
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
import com.velsarix.friend.model.FriendTagBase;

public class TagHolder extends RecyclerViewHolder<FriendTagBase> {
	private TextView titleView, membersView;
    private View dividerView;

    public TagHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag, parent, false));
    }

    @Override
    public void initViews(int viewType) {
        titleView = (TextView) itemView.findViewById(R.id.text_title);
        membersView = (TextView) itemView.findViewById(R.id.text_members);
        dividerView = itemView.findViewById(R.id.top_divider);
    }

    @Override
    public void bindData(int position, FriendTagBase data, int viewType) {
        titleView.setText(data.getName());
        membersView.setText(data.getId());
        // A tag with no members gets a null id from TagConverter, which hides the second line
        // here.
        membersView.setVisibility(TextUtils.isEmpty(data.getId()) ? View.GONE : View.VISIBLE);
        RecyclerViewAdapter mAdapter = (RecyclerViewAdapter) getRecyclerView().getAdapter();
        // The cast requires the RecyclerView's adapter to be a RecyclerViewAdapter.
        dividerView.setVisibility(position == mAdapter.getLastPosition() ? View.GONE : View.VISIBLE);
    }
}
