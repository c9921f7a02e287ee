/*
 * One row of the event list; type picks the row kind, and only the fields for that kind are
 * filled.
 */
package com.velsarix.explore.model;

import com.velsarix.calltogether.coredata.db.po.RegionPO;
import com.velsarix.calltogether.coredata.network.dto.ju.JuInfoDTO;

public class ExcitingEventItem {
    public int type;
    public int rangeType;
    public String title;

    //region header
    public RegionPO region;

    //juInfo
    public JuInfoDTO juInfo;

    //banner
    public String bgImage;
    public String url;
    public String sourceId;
}
