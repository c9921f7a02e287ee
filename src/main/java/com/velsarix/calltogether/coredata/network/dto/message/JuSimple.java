/*
 * Plain holder for an id, a begin time and the display values ctName, ctIcon and two colors,
 * reached from MessageBody through its ju field. All accessors return the stored value unchanged,
 * except for the name color.
 */
package com.velsarix.calltogether.coredata.network.dto.message;

import android.text.TextUtils;

public class JuSimple {
    private String id;
    private long beginTime;
    private String ctName;
    private String ctNameColor;
    private String ctIcon;
    private String ctNameBgColor;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public String getCtName() {
        return ctName;
    }

    public void setCtName(String ctName) {
        this.ctName = ctName;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either case is replaced by the fixed
     * default and written back into the field; later reads return that default even without a
     * setter call. getCtNameBgColor has no such fallback and may return null.
     */
    public String getCtNameColor() {
        if (TextUtils.isEmpty(ctNameColor)) {
            ctNameColor = "#2366CF";
        }
        return ctNameColor;
    }

    public void setCtNameColor(String ctNameColor) {
        this.ctNameColor = ctNameColor;
    }

    public String getCtIcon() {
        return ctIcon;
    }

    public void setCtIcon(String ctIcon) {
        this.ctIcon = ctIcon;
    }

    public String getCtNameBgColor() {
        return ctNameBgColor;
    }

    public void setCtNameBgColor(String ctNameBgColor) {
        this.ctNameBgColor = ctNameBgColor;
    }
}
