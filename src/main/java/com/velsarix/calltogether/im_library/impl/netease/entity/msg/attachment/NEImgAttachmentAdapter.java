/*
 * Presents a platform ImageAttachment through the IMImgAttachment interface. Local paths are
 * turned into file URIs and empty ones into null, while remote URLs, size and dimensions are
 * forwarded unchanged.
 */
package com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.velsarix.calltogether.im_library.core.entity.attachment.IMImgAttachment;

import java.io.Serializable;

/**
 * Implements {@link IMImgAttachment}, using {@link ImageAttachment} to provide image info.
 */

public class NEImgAttachmentAdapter implements IMImgAttachment, Serializable {
    private ImageAttachment imageAttachment;

    public NEImgAttachmentAdapter(ImageAttachment imageAttachment) {
        this.imageAttachment = imageAttachment;
    }
    @Override
    public String getPath() {
        return TextUtils.isEmpty(imageAttachment.getPath()) ? null : "file://" + imageAttachment.getPath();
    }

    @Override
    public String getThumbPath() {
        return TextUtils.isEmpty(imageAttachment.getThumbPath()) ?
                null : "file://" + imageAttachment.getThumbPath();
    }

    @Override
    public String getUrl() {
        // Remote URLs are returned as given, with no prefix or empty check.
        return imageAttachment.getUrl();
    }

    @Override
    public String getThumbUrl() {
        return imageAttachment.getThumbUrl();
    }

    @Override
    public long getSize() {
        return imageAttachment.getSize();
    }

    @Override
    public int getWidth() {
        return imageAttachment.getWidth();
    }

    @Override
    public int getHeight() {
        return imageAttachment.getHeight();
    }
}
