/*
 * One cell of a photo grid (EditPhotoViewHolder): a photo of an album, or the trailing "add photo"
 * cell (type 1) built by createAddItem. A deletable photo shows the delete badge; the pages that
 * fill the grid call that flag editable, editing or checkable.
 */
package com.velsarix.mine.model;

import com.velsarix.calltogether.common_library.model.Album;

public class PhotoItem {
    private int type;           // 1 为添加图片
    private Album album;
    private boolean deletable;

    public static PhotoItem createAddItem() {
        PhotoItem item = new PhotoItem();
        item.type = 1;
        return item;
    }

    public int getType() {
        return type;
    }

    public Album getAlbum() {
        return album;
    }

    public Album getJuInfo() {
        return album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public boolean isDeletable() {
        return deletable;
    }

    public void setEditable(boolean editable) {
        this.deletable = editable;
    }

    public void setEditing(boolean editing) {
        this.deletable = editing;
    }

    public void setCheckable(boolean checkable) {
        this.deletable = checkable;
    }
}
