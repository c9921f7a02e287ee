/*
 * Pairs a URL with a local file path as two plain strings; the no-argument constructor leaves both
 * null for setter-based filling, and nothing checks either value.
 */
package com.velsarix.calltogether.coredata.db.po;

/**
 * Entity mapped to table "AVCATHE_PO".
 */
public class AVCathePO {

    private String url;
    private String localPath;

    public AVCathePO() {
    }

    public AVCathePO(String url, String localPath) {
        this.url = url;
        this.localPath = localPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
