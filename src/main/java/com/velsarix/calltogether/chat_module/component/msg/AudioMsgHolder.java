/*
 * Binds a voice message row. It sizes the bubble by clip length, shows the duration rounded up to
 * whole seconds, and marks unread received clips. While the clip is playing, it swaps the static
 * icon for an animation. Received and sent rows use different layouts, and only the received one
 * has the unread marker.
 */
package com.velsarix.calltogether.chat_module.component.msg;

import android.view.View;
import android.widget.ImageView;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.component.msg.core.BaseMsgViewHolder;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsgDirection;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsgStatus;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.NEAudioAttachmentAdapter;
import com.velsarix.uiview.msgView.VoiceAnimationView;

import java.util.Locale;

public final class AudioMsgHolder extends BaseMsgViewHolder {

    public static BaseMsgViewHolder create(View contentView, boolean isLeft) {
        return new AudioMsgHolder(contentView, isLeft);
    }

    private View newTipView;
    private View audioLayout;
    private ImageView voiceIconView;
    private VoiceAnimationView voiceAnimationView;

    private AudioMsgHolder(View contentView, boolean isLeft) {
        super(contentView, isLeft ? R.layout.listitem_msg_type_audio_recv : R.layout.listitem_msg_type_audio_send);
        if (isLeft) {
            newTipView = this.contentView.findViewById(R.id.img_new_tip);
        }
        audioLayout = this.contentView.findViewById(R.id.ll_audio);
        voiceIconView = (ImageView) this.contentView.findViewById(R.id.img_voice_icon);
        voiceAnimationView = (VoiceAnimationView) this.contentView.findViewById(R.id.img_voice_animation);

        audioLayout.setBackgroundResource(isLeft ? R.drawable.chat_module_bg_msg_txt_received : R.drawable.chat_module_bg_msg_send_white);
    }

    @Override
    public void bindMessage(IMMsg message) {
        // The attachment must be the NetEase adapter; its status, not the message, tells whether
        // the clip is playing.
        NEAudioAttachmentAdapter attachmentAdapter = (NEAudioAttachmentAdapter) message.getAttachment();
        AudioAttachment attachment = attachmentAdapter.getAudioAttachment();

        // width
        int minWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_750_400);
        long maxDuration = 30000;
        // Width grows linearly with duration and reaches the dp_750_400 size at 30000 ms; a 15000
        // ms clip gets 15000 * W / 30000 = W / 2.
        int minWidthLimit = (int) (attachment.getDuration() * minWidth / maxDuration);
        int minWidthGlobal = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_750_100);
        // Takes the larger of the two, so very short clips still get the dp_750_100 width.
        int actualWidth = minWidthLimit >= minWidthGlobal ? minWidthLimit : minWidthGlobal;
        audioLayout.getLayoutParams().width = actualWidth;

        // duration
        long duration = attachment.getDuration() / 1000;

        // For 1500 ms, duration is 1 and the remainder is 500, so 2s is shown; exactly 2000 ms
        // leaves no remainder and stays 2s.
        if (attachment.getDuration() - duration * 1000 > 0) {
            // 向上取整
            duration += 1;
        }

        setTextById(R.id.tv_duration, String.format(Locale.CHINA, "%ds", duration));

        if (newTipView != null) {
            // Only received rows have the marker; it is hidden once the status is Read.
            newTipView.setVisibility(message.getIMMsgStatus() == IMMsgStatus.Read ? View.GONE : View.VISIBLE);
        }

        // event
        audioLayout.setTag(message);
        audioLayout.setOnClickListener(clickListener);
        audioLayout.setOnLongClickListener(longClickListener);

        // icon
        voiceIconView.setVisibility(attachmentAdapter.getStatus() != NEAudioAttachmentAdapter.Status.PLAYING ? View.VISIBLE : View.GONE);
        voiceAnimationView.setDirection(message.getDirection() == IMMsgDirection.Send ? VoiceAnimationView.Direction.OUT : VoiceAnimationView.Direction.IN);
        voiceAnimationView.setAnimating(attachmentAdapter.getStatus() == NEAudioAttachmentAdapter.Status.PLAYING);
    }
}
