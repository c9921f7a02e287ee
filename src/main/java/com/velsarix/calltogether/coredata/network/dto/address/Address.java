/*
 * Serializable address record: id, title, full address text, description, latitude and longitude
 * kept as strings, a region code, and region entries keyed by integer.
 */
package com.velsarix.calltogether.coredata.network.dto.address;

import java.io.Serializable;
import java.util.Map;

/**
 * <pre>
 *      desc   : 地址 DTO
 * </pre>
 */
public final class Address implements Serializable {

    /**
     * Fixed serialization version; changing it makes Address data serialized earlier unreadable.
     */
    private static final long serialVersionUID = 866304115145844611L;

    /**
     * 地址ID
     */
    public String id;

    /**
     * 地址标题
     */
    public String title;

    /**
     * 详细地址
     */
    public String address;

    /**
     * 附带的描述信息
     */
    public String desc;

    /**
     * 详细地址的纬度
     */
    public String lat;

    /**
     * 详细地址的经度
     */
    public String lng;

    /**
     * 行政区域编码
     */
    public String rCode;
    /**
     * 各级行区区域信息
     */
    public Map<Integer, SimpleRegion> fullRegion;
}
