package com.velsarix.calltogether.common_library.uiview.imageView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;

/**
 * ImageView that loads its picture from a URL through Glide, showing the default drawable until
 * the picture arrives (or when there is none).
 */
public class BaseNetworkImageView extends ImageView {
    private Drawable defaultDrawable;
    protected boolean dontLoadSameUrl;
    protected String currentUrl;
    /**
     * The Glide target of the last load; subclasses that load on their own keep the one their
     * previous load was made for in lastTarget.
     */
    protected Target lastTarget;
    protected Target currentTarget;

    public BaseNetworkImageView(Context context) {
        super(context);
    }

    public BaseNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultDrawable(Drawable defaultDrawable) {
        this.defaultDrawable = defaultDrawable;
    }

    public void setDefaultDrawableRes(int resId) {
        this.defaultDrawable = getResources().getDrawable(resId);
    }

    /**
     * With true, asking again for the URL last loaded does nothing.
     */
    public void setDontLoadSameUrl(boolean dontLoadSameUrl) {
        this.dontLoadSameUrl = dontLoadSameUrl;
    }

    /**
     * Loads url into this view, showing placeholder (the default drawable when null) until it
     * arrives; the picture is cached under cacheKey when that is given.
     */
    protected void loadImage(String url, Drawable placeholder, String cacheKey) {
        if (dontLoadSameUrl && url != null && url.equals(currentUrl)) {
            return;
        }
        currentUrl = url;
        DrawableRequestBuilder<String> request = Glide.with(getContext()).load(url)
                .placeholder(placeholder != null ? placeholder : defaultDrawable);
        if (cacheKey != null) {
            request = request.signature(new StringSignature(cacheKey));
        }
        currentTarget = request.into(this);
    }
}
