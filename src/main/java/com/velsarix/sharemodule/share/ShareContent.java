/*
 * Wraps either a bitmap or a text for sharing; each constructor sets one and leaves the other
 * null.
 */
package com.velsarix.sharemodule.share;

import android.graphics.Bitmap;

public class ShareContent {
    private Bitmap image;
    private String text;

    public ShareContent(Bitmap image) {
        this.image = image;
    }

    public ShareContent(String text) {
        this.text = text;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getText() {
        return text;
    }
}
