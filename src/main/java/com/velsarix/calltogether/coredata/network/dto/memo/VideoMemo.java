/*
 * BaseMemo subtype with a video URL, nullable integer width, height and length, and vtTUrl.
 */
package com.velsarix.calltogether.coredata.network.dto.memo;

public class VideoMemo extends BaseMemo {
    public String vUrl;
    public Integer vW;
    public Integer vH;
    public String vtTUrl;
    public Integer vLen;
}
