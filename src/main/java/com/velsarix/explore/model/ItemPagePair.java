/*
 * Pairs one event page with the optional banner item fetched alongside it.
 */
package com.velsarix.explore.model;

import com.velsarix.calltogether.common_library.model.set.PageRespWithNum;
import com.velsarix.calltogether.coredata.network.dto.ju.JuInfoDTO;

public class ItemPagePair {
    public ExcitingEventItem item;//banner
    public PageRespWithNum<JuInfoDTO> page;
}
