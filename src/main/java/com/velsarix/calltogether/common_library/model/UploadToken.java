package com.velsarix.calltogether.common_library.model;

/**
 * Where a file is uploaded to, and the key it is stored under
 */
public class UploadToken {
    private String key;
    private String url;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
