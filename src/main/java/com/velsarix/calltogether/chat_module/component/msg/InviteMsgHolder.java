/*
 * Binds an invite message: each side has its own layout and bubble background, and the invite view
 * gets the attachment data plus the message as tag for the shared click and long-click listeners.
 */
package com.velsarix.calltogether.chat_module.component.msg;

import android.view.View;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.component.msg.core.BaseMsgViewHolder;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.JuInviteAttachment;
import com.velsarix.uiview.msgView.InviteView;

public final class InviteMsgHolder extends BaseMsgViewHolder {

    public static BaseMsgViewHolder create(View contentView, boolean isLeft) {
        return new InviteMsgHolder(contentView, isLeft);
    }

    private InviteView inviteView;

    private InviteMsgHolder(View contentView, boolean isLeft) {
        super(contentView, isLeft ? R.layout.listitem_msg_type_invite_recv
                : R.layout.listitem_msg_type_invite_send);

        this.contentView.setBackgroundResource(isLeft ? R.drawable.chat_module_bg_msg_txt_received : R.drawable.chat_module_bg_msg_send_white);
        inviteView = (InviteView) this.contentView.findViewById(R.id.invite_content);
    }

    @Override
    public void bindMessage(IMMsg message) {
        // The attachment must be a JuInviteAttachment or this cast throws.
        JuInviteAttachment juInviteAttachment = (JuInviteAttachment) message.getAttachment();
        inviteView.setData(juInviteAttachment);
        inviteView.setTag(message);
        inviteView.setOnClickListener(clickListener);
        inviteView.setOnLongClickListener(longClickListener);
    }
}
