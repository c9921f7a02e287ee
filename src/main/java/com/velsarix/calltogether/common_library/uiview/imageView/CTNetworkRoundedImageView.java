/*
 * A rounded image view whose network images are cropped to fill its bounds. Both constructors set
 * CENTER_CROP once the base class is built. setImageUrl maps the url through EnvironmentManager's
 * toServiceUrl and passes the result to the inherited loadImage as its first and third arguments,
 * with null as the second.
 */
package com.velsarix.calltogether.common_library.uiview.imageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velsarix.calltogether.common_library.EnvironmentManager;

public class CTNetworkRoundedImageView extends BaseNetworkRoundedImageView {

    public CTNetworkRoundedImageView(final Context context) {
        super(context);
        // Running after super means this overrides any scale type the base constructor set or read
        // from XML attributes.
        configureScaleType();
    }

    public CTNetworkRoundedImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        configureScaleType();
    }

    private void configureScaleType(){
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void setImageUrl(String url) {
        int size = 0;

        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            if (params.width > 0 && params.height > 0) {
                if (params.width == params.height) {
                    size = params.height;
                }
            }
        }

        // The raw url is replaced here, so only the mapped string reaches loadImage.
        url = EnvironmentManager.getInstance().toServiceUrl(url);
        loadImage(url, null, url);
    }
}
