/*
 * Binds a location message in one layout shared by both sides. Two background layers are chosen by
 * direction, and the location view gets the attachment data and the message as tag for the shared
 * listeners.
 */
package com.velsarix.calltogether.chat_module.component.msg;

import android.view.View;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.component.msg.core.BaseMsgViewHolder;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsgDirection;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.LocationAttachment;
import com.velsarix.uiview.msgView.ChatLocationView;

public final class LocationMsgHolder extends BaseMsgViewHolder {

    public static LocationMsgHolder create(View contentView) {
        return new LocationMsgHolder(contentView);
    }

    private ChatLocationView locationView;
    private View drawBgView;

    private LocationMsgHolder(View contentView) {
        super(contentView, R.layout.listitem_msg_type_location);
        locationView = (ChatLocationView) this.contentView.findViewById(R.id.location_content);
        drawBgView = this.contentView.findViewById(R.id.draw_bg);
    }

    @Override
    public void bindMessage(IMMsg message) {
        // The location view's own bubble and a separate draw_bg layer both follow the direction,
        // one with the white or received drawable and the other with the matching transparent
        // variant.
        locationView.setBG(message.getDirection() == IMMsgDirection.Send ? R.drawable.chat_module_bg_msg_send_white : R.drawable.chat_module_bg_msg_txt_received);
        drawBgView.setBackgroundResource(message.getDirection() == IMMsgDirection.Send ? R.drawable.chat_module_bg_msg_send_trans : R.drawable.chat_module_bg_msg_recv_trans);
        // The attachment must be a LocationAttachment or this cast throws.
        LocationAttachment locationAttachment = (LocationAttachment) message.getAttachment();
        locationView.setData(locationAttachment);
        locationView.setTag(message);
        locationView.setOnClickListener(clickListener);
        locationView.setOnLongClickListener(longClickListener);
    }
}
