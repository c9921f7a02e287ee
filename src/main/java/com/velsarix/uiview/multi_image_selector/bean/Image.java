/*
 * Image records carry a path, a name and a time. Equality and hashing look at the path alone and
 * ignore its case, so "/a/B.jpg" and "/A/b.jpg" count as one image in sets and maps.
 */
package com.velsarix.uiview.multi_image_selector.bean;

import java.io.Serializable;

/**
 * 图片实体，两张图片的路径相同即视为同一张
 */
public class Image implements Serializable {
    /** 路径 */
    public String path;
    /** 名称 */
    public String name;
    /** 添加时间 */
    public long time;

    public Image(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Image)) {
            return false;
        }
        Image other = (Image) o;
        return path == null ? other.path == null : path.equalsIgnoreCase(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
