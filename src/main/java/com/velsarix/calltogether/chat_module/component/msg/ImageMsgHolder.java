/*
 * Binds an image message: it picks the bubble by direction, sizes the view to the image's
 * dimensions, and loads the best available source, with the message as tag for the shared
 * listeners.
 */
package com.velsarix.calltogether.chat_module.component.msg;

import android.text.TextUtils;
import android.view.View;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.component.msg.core.BaseMsgViewHolder;
import com.velsarix.calltogether.im_library.core.entity.attachment.IMImgAttachment;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsgDirection;
import com.velsarix.uiview.msgView.ChatImageView;

public final class ImageMsgHolder extends BaseMsgViewHolder {

    public static ImageMsgHolder create(View contentView) {
        return new ImageMsgHolder(contentView);
    }

    private ChatImageView imageView;

    private ImageMsgHolder(View contentView) {
        super(contentView, R.layout.listitem_msg_type_img);
        imageView = (ChatImageView) this.contentView.findViewById(R.id.img_content);
    }

    @Override
    public void bindMessage(IMMsg message) {
        // One layout serves both sides, so the background is chosen at bind time from the
        // direction.
        imageView.setBG(message.getDirection() == IMMsgDirection.Send ? R.drawable.chat_module_bg_msg_send_white : R.drawable.chat_module_bg_msg_txt_received);
        IMImgAttachment attachment = (IMImgAttachment) message.getAttachment();
        // Sizes the view from the attachment's width and height before any image is loaded.
        imageView.fitSize(attachment.getWidth(), attachment.getHeight());
        // Prefers local files over remote URLs and thumbnails over full images, in the order thumb
        // path, path, thumb URL, URL; if all are empty, no URL is set.
        if (!TextUtils.isEmpty(attachment.getThumbPath())) {
            imageView.setImageUrl(attachment.getThumbPath());
        } else if (!TextUtils.isEmpty(attachment.getPath())) {
            imageView.setImageUrl(attachment.getPath());
        } else if (!TextUtils.isEmpty(attachment.getThumbUrl())) {
            imageView.setImageUrl(attachment.getThumbUrl());
        } else if (!TextUtils.isEmpty(attachment.getUrl())) {
            imageView.setImageUrl(attachment.getUrl());
        }
        imageView.setTag(message);
        imageView.setOnClickListener(clickListener);
        imageView.setOnLongClickListener(longClickListener);
    }
}
