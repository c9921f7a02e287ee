/*
 * Pairs a display text with the region row it stands for; both are set and read unchanged.
 */
package com.velsarix.publish.model;

import com.velsarix.calltogether.coredata.db.po.RegionPO;

public class RegionChoice {
    private CharSequence text;
    private RegionPO region;

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public RegionPO getRegion() {
        return region;
    }

    public void setRegion(RegionPO region) {
        this.region = region;
    }
}
