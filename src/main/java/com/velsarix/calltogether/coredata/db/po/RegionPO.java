package com.velsarix.calltogether.coredata.db.po;

import java.io.Serializable;

/**
 * Entity mapped to table "REGION_PO".
 */
public class RegionPO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String pCode;
    private String name;
    private Integer level;
    private String lat;
    private String lng;
    private Boolean delete;
    private Integer visible;

    public RegionPO() {
    }

    public RegionPO(String code, String pCode, String name, Integer level, String lat, String lng, Boolean delete, Integer visible) {
        this.code = code;
        this.pCode = pCode;
        this.name = name;
        this.level = level;
        this.lat = lat;
        this.lng = lng;
        this.delete = delete;
        this.visible = visible;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPCode() {
        return pCode;
    }

    public void setPCode(String pCode) {
        this.pCode = pCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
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

    public Integer getVisible() {
        return visible;
    }

    public void setVisible(Integer visible) {
        this.visible = visible;
    }
}
