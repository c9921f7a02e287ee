package com.velsarix.calltogether.common_library.model;

/**
 * 按经纬度查询地址; poi = 1 asks for the points of interest around it as well
 */
public class ReqLocation {
    private double lat;
    private double lng;
    private int poi;

    public ReqLocation(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public void setPoi(int poi) {
        this.poi = poi;
    }
}
