/*
 * Serializable bean of one administrative region: its code, its parent's code, name, level,
 * coordinates as strings, a delete flag and a visible value.
 */
package com.velsarix.calltogether.common_library.model;

import java.io.Serializable;

/**
 * 行政区域; level 1 is a province, 2 a city, 3 a district
 */
public class Region implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;
    /**
     * Code of the parent region; the accessors keep the lower-case p of the field name.
     */
    private String pCode;
    private String name;
    private int level;
    /**
     * lat and lng stay strings; unlike CTAddress there is no numeric getter here, so callers parse
     * them themselves.
     */
    private String lat;
    private String lng;
    /**
     * Boxed, so null means unset; unboxing a null into a boolean throws NullPointerException.
     */
    private Boolean delete;
    /**
     * An int whose values are not set out here; 0 when unset.
     */
    private int visible;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getpCode() {
        return pCode;
    }

    public void setpCode(String pCode) {
        this.pCode = pCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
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

    public Boolean getDelete() {
        return delete;
    }

    public void setDelete(Boolean delete) {
        this.delete = delete;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
