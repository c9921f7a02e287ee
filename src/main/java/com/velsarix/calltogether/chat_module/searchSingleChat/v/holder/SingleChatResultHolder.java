/*
 * Binds one SingleChatResult into a list row showing the avatar, a bold highlighted name, an
 * optional content line, the last time and a top divider. initViews looks the child views up once,
 * and bindData fills them for each position, so initViews must run before any bindData.
 */
package com.velsarix.calltogether.chat_module.searchSingleChat.v.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.searchSingleChat.bean.SingleChatResult;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.uiview.ProfileView;

public class SingleChatResultHolder extends RecyclerViewHolder<SingleChatResult> {
    private ProfileView profileView;
    private TextView nameView;
    private TextView contentView;
    private TextView timeView;
    private View divider;

    public SingleChatResultHolder(ViewGroup parent) {
        // Inflated with attachToRoot false so the RecyclerView adds the row itself.
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_my_chat_search_result, parent, false));
    }

    @Override public void initViews(int viewType) {
        profileView = (ProfileView) itemView.findViewById(R.id.profile_view);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        // Sets fake bold on the paint rather than changing the typeface.
        nameView.getPaint().setFakeBoldText(true);
        contentView = (TextView) itemView.findViewById(R.id.tv_msg_content);
        timeView = (TextView) itemView.findViewById(R.id.tv_timestamp);
        divider = itemView.findViewById(R.id.top_divider);
    }

    @Override public void bindData(int position,
            SingleChatResult singleChatResult, int viewType) {
        // The default profile built from the nickname is set first, then the image URL.
        profileView.setDefaultProfile(singleChatResult.getNickname());
        profileView.setProfile((singleChatResult.getProfileImg()));
        nameView.setText(singleChatResult.getHighlightedName());
        contentView.setText(singleChatResult.getContent());
        // Hidden when the content is null or empty. For example, a friend-only result with no chat
        // row has null content.
        contentView.setVisibility(singleChatResult.getContent() == null
                        || TextUtils.isEmpty(singleChatResult.getContent().toString())
                        ? View.GONE
                        : View.VISIBLE);
        // lastTime may be null when the session has no chat row, and TextView shows null as empty
        // text.
        timeView.setText(singleChatResult.getLastTime());
        // The first row hides its top divider so the list does not start with a line.
        divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }
}
