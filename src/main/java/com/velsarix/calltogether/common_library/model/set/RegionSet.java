package com.velsarix.calltogether.common_library.model.set;

import com.velsarix.calltogether.common_library.model.Region;

import java.util.List;

/**
 * The region list with the server time it was last updated
 */
public class RegionSet {
    private long uTime;
    private List<Region> rlist;

    public long getuTime() {
        return uTime;
    }

    public void setuTime(long uTime) {
        this.uTime = uTime;
    }

    public List<Region> getRlist() {
        return rlist;
    }
}
