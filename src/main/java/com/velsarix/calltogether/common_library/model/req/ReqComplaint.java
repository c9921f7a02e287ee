/*
 * Request body for a complaint: an int type, the id of the target complained about, a cause, a
 * free-text description and an image string. Each field is set and read as given, with no checks
 * or defaults beyond Java's zero and null.
 */
package com.velsarix.calltogether.common_library.model.req;

/**
 * 投诉
 */
public class ReqComplaint {
    private int type;
    private String targetId;
    private String cause;
    private String desc;
    private String img;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
