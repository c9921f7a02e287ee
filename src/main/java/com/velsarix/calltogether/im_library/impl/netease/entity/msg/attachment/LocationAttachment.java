/*
 * Carries a location sent in a message, tagged with TYPE_LOCATION. Gson reads and writes the
 * private fields directly, so the JSON keys are the field names such as lTitle and lLat, not the
 * getter names; the getters and setters serve other Java code only. Latitude and longitude are
 * kept as strings, exactly as they appear in the JSON.
 */
package com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment;

public class LocationAttachment extends CustomAttachment {

    private String lId;

    private String lTitle;

    private String lAddr;

    private String lLat;

    private String lLng;

    private String lImg;

    private String lURL;

    private String lDesc;

    public LocationAttachment() {
        super(ConstantAttachment.TYPE_LOCATION);
    }

    public String getlId() {
        return lId;
    }

    public void setlId(String lId) {
        this.lId = lId;
    }

    public String getlTitle() {
        return lTitle;
    }

    public void setlTitle(String lTitle) {
        this.lTitle = lTitle;
    }

    public String getlAddr() {
        return lAddr;
    }

    public void setlAddr(String lAddr) {
        this.lAddr = lAddr;
    }

    public String getlLat() {
        return lLat;
    }

    public void setlLat(String lLat) {
        this.lLat = lLat;
    }

    public String getlLng() {
        return lLng;
    }

    public void setlLng(String lLng) {
        this.lLng = lLng;
    }

    public String getlImg() {
        return lImg;
    }

    public void setlImg(String lImg) {
        this.lImg = lImg;
    }

    public String getlURL() {
        return lURL;
    }

    public void setlURL(String lURL) {
        this.lURL = lURL;
    }

    public String getlDesc() {
        return lDesc;
    }

    public void setlDesc(String lDesc) {
        this.lDesc = lDesc;
    }
}
