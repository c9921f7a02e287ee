// Stands in for NetEase NIM SDK's AudioAttachment (com.netease.nimlib.sdk.msg.attachment), which is not
// served: a voice recording and its length.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

public class AudioAttachment extends FileAttachment {
    /** milliseconds */
    private long duration;

    public AudioAttachment(File file, long duration) {
        super(file);
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
