package com.velsarix.calltogether.common_library.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * 一个地点: its place title, address and description, the coordinates as strings and the region it lies in, keyed by level
 */
public class CTAddress implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String address;
    private String desc;
    private String lat;
    private String lng;
    private String rCode;
    private Map<Integer, Region> fullRegion;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getrCode() {
        return rCode;
    }

    public void setrCode(String rCode) {
        this.rCode = rCode;
    }

    public Map<Integer, Region> getFullRegion() {
        return fullRegion;
    }

    public void setFullRegion(Map<Integer, Region> fullRegion) {
        this.fullRegion = fullRegion;
    }

    /**
     * lat as a number; 0 when it is not set.
     */
    public double getLatitude() {
        return TextUtils.isEmpty(lat) ? 0 : Double.parseDouble(lat);
    }

    /**
     * lng as a number; 0 when it is not set.
     */
    public double getLongitude() {
        return TextUtils.isEmpty(lng) ? 0 : Double.parseDouble(lng);
    }
}
