/*
 * Read-only image attachment: local and remote locations for the image and its thumbnail, plus
 * byte size and dimensions.
 */
package com.velsarix.calltogether.im_library.core.entity.attachment;

public interface IMImgAttachment {
    String getPath();

    String getThumbPath();

    String getUrl();

    String getThumbUrl();

    long getSize();

    int getWidth();

    int getHeight();
}
