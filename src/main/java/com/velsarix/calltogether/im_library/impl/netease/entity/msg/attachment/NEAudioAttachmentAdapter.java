package com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;

import java.io.Serializable;

/**
 * Wraps {@link AudioAttachment} and keeps whether the message is being played, so the list can show
 * it. Serializable, as the message adapter that holds it travels in Intents.
 */

public class NEAudioAttachmentAdapter implements Serializable {
    public enum Status {
        IDLE,
        PLAYING
    }

    private AudioAttachment audioAttachment;

    private Status status = Status.IDLE;

    public NEAudioAttachmentAdapter(AudioAttachment audioAttachment) {
        this.audioAttachment = audioAttachment;
    }

    public AudioAttachment getAudioAttachment() {
        return audioAttachment;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
