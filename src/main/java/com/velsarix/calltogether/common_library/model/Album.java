/*
 * Serializable holder of one album picture, its id and image, read and written only through plain
 * getters and setters.
 */
package com.velsarix.calltogether.common_library.model;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class Album implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
