// Stands in for NetEase NIM SDK's VideoAttachment (com.netease.nimlib.sdk.msg.attachment), which is not
// served: a video, its length and frame size. The thumbnail is the video file itself.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

public class VideoAttachment extends FileAttachment {
    /** milliseconds */
    private long duration;
    private int width;
    private int height;

    public VideoAttachment(File file, long duration, int width, int height) {
        super(file);
        this.duration = duration;
        this.width = width;
        this.height = height;
    }

    public String getThumbPath() {
        return getPath();
    }

    public String getThumbUrl() {
        return getUrl();
    }

    public long getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
