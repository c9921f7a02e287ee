/*
 * Binds a call record message to one text line chosen by the call's final state. The states are
 * missed, cancelled, a successful call with its formatted length, or rejected, whose wording
 * depends on direction.
 */
package com.velsarix.calltogether.chat_module.component.msg;

import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.component.msg.core.BaseMsgViewHolder;
import com.velsarix.calltogether.common_library.utils.time.TimeFormatter;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsgDirection;

import java.util.Locale;

public final class CallMsgHolder extends BaseMsgViewHolder {

    public static CallMsgHolder create(View contentView, boolean isLeft) {
        return new CallMsgHolder(contentView, isLeft);
    }

    private TextView statusView;

    private CallMsgHolder(View contentView, boolean isLeft) {
        super(contentView, isLeft ? R.layout.listitem_msg_type_audio_chat : R.layout.listitem_msg_type_audio_chat);
        this.contentView.setBackgroundResource(isLeft ? R.drawable.chat_module_bg_msg_txt_received : R.drawable.chat_module_bg_msg_txt_send);
        statusView = (TextView) this.contentView.findViewById(R.id.tv_content);
    }

    @Override
    public void bindMessage(IMMsg message) {
        AVChatAttachment attachment = (AVChatAttachment) message.getAttachment();
        // States not listed here leave the text the recycled view showed last.
        switch (attachment.getState()) {
            case Missed:
                statusView.setText("未接听");
                break;
            case Canceled:
                statusView.setText("已取消");
                break;
            case Success:
                // The attachment duration is multiplied by 1000 before formatting, so
                // TimeFormatter receives milliseconds.
                statusView.setText(String.format(Locale.CHINA, "语音通话 %s", TimeFormatter.formatDuration(attachment.getDuration() * 1000)));
                break;
            case Rejected:
                // The receiver is told they declined; the caller is told the other side was busy.
                statusView.setText(message.getDirection() == IMMsgDirection.Receive ? "已拒绝" : "对方正忙");
                break;
        }
    }
}
