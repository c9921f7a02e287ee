/*
 * Public fields for a banner: type, background image, open and close times, source id, url and a
 * list of cities.
 */
package com.velsarix.calltogether.coredata.network.dto.timeline;

import java.util.List;

public class Banner {
    public int type;
    public String bgImg;
    public long openTime;
    public long closeTime;
    public String sourceId;
    public String url;
    public List<String> cities;
}
