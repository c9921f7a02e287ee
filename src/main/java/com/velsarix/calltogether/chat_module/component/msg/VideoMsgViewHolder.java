/*
 * Shows a video message as a sized preview image in the shared row. bindMessage picks the bubble
 * from the message direction, sizes the image from the attachment's width and height, then loads
 * the first non-empty image source in a fixed order.
 */
package com.velsarix.calltogether.chat_module.component.msg;

import android.text.TextUtils;
import android.view.View;

import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.component.msg.core.BaseMsgViewHolder;
import com.velsarix.calltogether.common_library.utils.FileUtil;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsgDirection;
import com.velsarix.uiview.msgView.ChatImageView;

public final class VideoMsgViewHolder extends BaseMsgViewHolder {
    public static BaseMsgViewHolder create(View view) {
        return new VideoMsgViewHolder(view);
    }

    private ChatImageView imageView;

    private VideoMsgViewHolder(View itemView) {
        super(itemView, R.layout.listitem_msg_type_video);
        imageView = contentView.findViewById(R.id.img_content);
    }

    @Override
    public void bindMessage(IMMsg imMsg) {
        // The bubble is chosen on every bind from the message direction, because the factory
        // passes this holder no incoming flag.
        imageView.setBG(imMsg.getDirection() == IMMsgDirection.Send ? R.drawable.chat_module_bg_msg_send_white : R.drawable.chat_module_bg_msg_txt_received);

        VideoAttachment videoAttachment = (VideoAttachment) imMsg.getAttachment();
        imageView.fitSize(videoAttachment.getWidth(), videoAttachment.getHeight());

        // The order is local video path, local thumbnail, remote thumbnail, then remote video URL,
        // and local paths are turned into file URLs first. If all four are empty, setImageUrl is
        // not called and the view keeps whatever an earlier bind loaded.
        if (!TextUtils.isEmpty(videoAttachment.getPath())) {
            imageView.setImageUrl(FileUtil.toFileUrl(videoAttachment.getPath()));
        } else if (!TextUtils.isEmpty(videoAttachment.getThumbPath())) {
            imageView.setImageUrl(FileUtil.toFileUrl(videoAttachment.getThumbPath()));
        } else if (!TextUtils.isEmpty(videoAttachment.getThumbUrl())) {
            imageView.setImageUrl(videoAttachment.getThumbUrl());
        } else if (!TextUtils.isEmpty(videoAttachment.getUrl())) {
            imageView.setImageUrl(videoAttachment.getUrl());
        }
        // The tag lets the shared click and long-click listeners know which message was touched.
        imageView.setTag(imMsg);
        imageView.setOnClickListener(clickListener);
        imageView.setOnLongClickListener(longClickListener);
    }
}
