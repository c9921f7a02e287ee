/*
 * BaseMemo subtype adding an audio URL and a nullable integer length.
 */
package com.velsarix.calltogether.coredata.network.dto.memo;

public class AudioMemo extends BaseMemo {
    public String aURL;
    public Integer aLen;
}
