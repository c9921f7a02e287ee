/*
 * Shows a vote message. One inner layout serves both directions, the incoming flag only picks the
 * bubble background, and each bind hands the vote attachment to the vote view.
 */
package com.velsarix.calltogether.chat_module.component.msg;

import android.view.View;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.component.msg.core.BaseMsgViewHolder;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.VoteAttachment;
import com.velsarix.uiview.msgView.VoteView;

public final class VoteMsgViewHolder extends BaseMsgViewHolder {
    public static BaseMsgViewHolder create(View view, boolean incoming) {
        return new VoteMsgViewHolder(view, incoming);
    }

    private VoteView voteView;

    private VoteMsgViewHolder(View itemView, boolean incoming) {
        super(itemView, R.layout.listitem_msg_type_vote);
        contentView.setBackgroundResource(incoming ? R.drawable.chat_module_bg_msg_txt_received : R.drawable.chat_module_bg_msg_send_white);
        voteView = contentView.findViewById(R.id.vote_content);
    }

    @Override
    public void bindMessage(IMMsg imMsg) {
        VoteAttachment voteAttachment = (VoteAttachment) imMsg.getAttachment();
        voteView.setData(voteAttachment);
        // Tagging the vote view with the message lets the shared listeners, which the factory sets
        // after construction, tell which vote was tapped or held.
        voteView.setTag(imMsg);
        voteView.setOnClickListener(clickListener);
        voteView.setOnLongClickListener(longClickListener);
    }
}
