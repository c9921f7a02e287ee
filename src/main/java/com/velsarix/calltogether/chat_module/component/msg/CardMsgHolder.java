/*
 * Binds a card message using the same card layout for both sides, choosing only the bubble
 * background by side. The card view gets the attachment data and the message as its tag for the
 * shared click and long-click listeners.
 */
package com.velsarix.calltogether.chat_module.component.msg;

import android.view.View;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.component.msg.core.BaseMsgViewHolder;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.CardAttachment;
import com.velsarix.uiview.msgView.CardView;

public final class CardMsgHolder extends BaseMsgViewHolder {

    public static BaseMsgViewHolder create(View contentView, boolean isLeft) {
        return new CardMsgHolder(contentView, isLeft);
    }

    private CardView cardView;

    private CardMsgHolder(View contentView, boolean isLeft) {
        super(contentView, R.layout.listitem_msg_type_card);

        this.contentView.setBackgroundResource(isLeft ? R.drawable.chat_module_bg_msg_txt_received : R.drawable.chat_module_bg_msg_send_white);
        cardView = (CardView) this.contentView.findViewById(R.id.card_content);
    }

    @Override
    public void bindMessage(IMMsg message) {
        // The attachment must be a CardAttachment or this cast throws.
        CardAttachment cardAttachment = (CardAttachment) message.getAttachment();
        cardView.setData(cardAttachment);
        cardView.setTag(message);
        cardView.setOnClickListener(clickListener);
        cardView.setOnLongClickListener(longClickListener);
    }
}
