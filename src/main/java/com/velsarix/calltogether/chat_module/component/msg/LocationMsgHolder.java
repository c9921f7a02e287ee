package com.velsarix.calltogether.chat_module.component.msg;

import android.view.View;

import com.velsarix.calltogether.chat_module.ChatModuleResources;
import com.velsarix.calltogether.chat_module.component.msg.core.BaseMsgViewHolder;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsgDirection;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.LocationAttachment;
import com.velsarix.uiview.msgView.ChatLocationView;

/**
 * Location bubble; both backgrounds follow the message direction at bind time.
 */
public final class LocationMsgHolder extends BaseMsgViewHolder {

    public static LocationMsgHolder create(View contentView) {
        return new LocationMsgHolder(contentView);
    }

    private ChatLocationView locationView;
    private View drawBgView;

    private LocationMsgHolder(View contentView) {
        super(contentView, ChatModuleResources.LayoutRes.listitem_msg_type_location);
        locationView = (ChatLocationView) this.contentView.findViewById(ChatModuleResources.IdRes2.location_content);
        drawBgView = this.contentView.findViewById(ChatModuleResources.IdRes2.draw_bg);
    }

    @Override
    public void bindMessage(IMMsg message) {
        locationView.setBG(message.getDirection() == IMMsgDirection.Send ? ChatModuleResources.DrawableRes.chat_module_bg_msg_send_white : ChatModuleResources.DrawableRes.chat_module_bg_msg_txt_received);
        // A second, translucent overlay background that matches the bubble side.
        drawBgView.setBackgroundResource(message.getDirection() == IMMsgDirection.Send ? ChatModuleResources.DrawableRes.chat_module_bg_msg_send_trans : ChatModuleResources.DrawableRes.chat_module_bg_msg_recv_trans);
        LocationAttachment locationAttachment = (LocationAttachment) message.getAttachment();
        locationView.setData(locationAttachment);
        locationView.setTag(message);
        locationView.setOnClickListener(clickListener);
        locationView.setOnLongClickListener(longClickListener);
    }
}
