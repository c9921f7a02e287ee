/*
 * Data holder for one image folder: its path, display name, cover image and image list, compared
 * by path.
 */
package com.velsarix.uiview.multi_image_selector.bean;

import java.util.List;

/**
 * MULTI IMAGE FOLDER
 */
public class ImageFolder {
    /** 路径 */
    public String path;
    /** 文件夹名称*/
    public String name;
    /** 封面 */
    public Image cover;
    /** 文件夹下的图片列表 */
    public List<Image> images;

    /**
     * Folders are equal when their paths match ignoring case; an argument that is not a folder
     * falls back to identity comparison.
     */
    @Override
    public boolean equals(Object o) {
        try {
            ImageFolder other = (ImageFolder)o;
            return this.path.equalsIgnoreCase(other.path);
        }catch(ClassCastException e){
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
