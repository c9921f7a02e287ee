package com.velsarix.calltogether.coredata.network.dto.address;

import java.io.Serializable;

/**
 * <pre>
 *      desc   : 地址 DTO
 * </pre>
 */
public class SimpleRegion implements Serializable {
    /**
     * A region's administrative code and its display name.
     */
    public String code;
    public String name;
}
