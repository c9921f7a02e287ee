/*
 * BaseMemo subtype with an image URL, nullable integer width and height, and imgtTUrl.
 */
package com.velsarix.calltogether.coredata.network.dto.memo;

public class ImageMemo extends BaseMemo {
    public String imgUrl;
    public Integer imgW;
    public Integer imgH;
    public String imgtTUrl; // thumb
}
