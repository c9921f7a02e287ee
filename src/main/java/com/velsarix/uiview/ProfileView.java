/*
 * Shows an avatar as a front image over a back image, with a small badge image whose side length
 * comes from the auth_width attribute. The front image can be set from a URL, a drawable, a
 * resource or a nickname-based placeholder, or loaded through Glide with a completion callback.
 * onMeasure sets both images' corner radius to the measured width. For some width bands it also
 * pulls the badge outward with negative margins and enlarges the view's measured size to make
 * room. The four size thresholds used there are computed once in the constructor.
 */
package com.velsarix.uiview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.velsarix.calltogether.common_library.EnvironmentManager;
import com.velsarix.calltogether.common_library.uiview.imageView.CTNetworkImageView;
import com.velsarix.calltogether.common_library.uiview.imageView.CTNetworkRoundedImageView;
import com.velsarix.calltogether.common_library.utils.AvatarUtils;

public class ProfileView extends RelativeLayout {

    private CTNetworkRoundedImageView backImage;
    private CTNetworkRoundedImageView frontImage;
    private CTNetworkImageView authImage;
    /**
     * Width taken from the incoming measure spec in onMeasure, not from the final measured size.
     */
    private int measuredWidth;

    public ProfileView(Context context) {
        this(context, null);
    }

    public ProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProfileView);
        // Default badge size used when auth_width is not set.
        int defaultRes = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_750_36);

        int authWidth = typedArray.getDimensionPixelOffset(R.styleable.ProfileView_auth_width, defaultRes);
        // Recycled before inflation because the badge width is the only attribute read.
        typedArray.recycle();

        inflate(getContext(), R.layout.view_profile, this);
        backImage = (CTNetworkRoundedImageView) findViewById(R.id.img_back);
        frontImage = (CTNetworkRoundedImageView) findViewById(R.id.img_front);
        backImage.setDontLoadSameUrl(true);
        frontImage.setDontLoadSameUrl(true);

        authImage = (CTNetworkImageView) findViewById(R.id.img_auth);
        // The badge is forced to a square of side authWidth.
        ViewGroup.LayoutParams layoutParams = authImage.getLayoutParams();
        layoutParams.width = authWidth;
        layoutParams.height = authWidth;
        authImage.setLayoutParams(layoutParams);

        sizeMedium = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_750_80);
        sizeSmall = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_750_60);
        // The two larger thresholds are doubles of the two base dimensions; onMeasure compares
        // against all four.
        sizeLarge = sizeMedium * 2;
        sizeXLarge = sizeSmall * 2;
    }

    /**
     * Builds the placeholder at this view's layout-params width, so the view must already have
     * layout params; a non-fixed width such as match_parent passes a negative size.
     */
    public void setDefaultProfile(String nickname) {
        // 设置占位背景色
        Drawable drawable = AvatarUtils.getRoundAvatarDrawable(getContext(), nickname, getLayoutParams().width);

        frontImage.setDefaultDrawable(drawable);
    }

    public void setDefaultDrawable(Drawable drawable) {
        frontImage.setDefaultDrawable(drawable);
    }

    public void setProfile(String url) {
        frontImage.setImageUrl(url);
    }

    /**
     * Loads url through the environment's service-URL mapping as a bitmap. On success the bitmap
     * is shown, and on failure the placeholder is shown. In both cases the listener, if any, is
     * told once that loading has ended.
     */
    public void loadProfile(String url, final Drawable placeholder, final OnLoadListener listener) {
        Glide.with(getContext())
                .load(EnvironmentManager.getInstance().toServiceUrl(url))
                .asBitmap()
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                        // The request uses asBitmap, so the raw resource is cast to Bitmap before
                        // use.
                        setResource((Bitmap) resource, glideAnimation);
                    }

                    public void setResource(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        frontImage.setImageBitmap(resource);
                        if (listener != null) {
                            listener.onLoadFinish();
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        frontImage.setImageDrawable(placeholder);
                        if (listener != null) {
                            listener.onLoadFinish();
                        }
                    }
                });
    }

    public void setProfileDrawable(Drawable drawable) {
        frontImage.setImageDrawable(drawable);
    }

    public void setProfileResource(int resourceId) {
        frontImage.setImageResource(resourceId);
    }

    /**
     * A null or empty URL hides the badge rather than clearing its image.
     */
    public void setAuth(String url) {
        if (TextUtils.isEmpty(url)) {
            authImage.setVisibility(View.GONE);
        } else {
            authImage.setVisibility(View.VISIBLE);
            authImage.setImageUrl(url);
        }
    }

    /**
     * Width thresholds set in the constructor, where sizeLarge = 2 * sizeMedium and sizeXLarge = 2
     * * sizeSmall.
     */
    private int sizeSmall;
    private int sizeMedium;
    private int sizeXLarge;
    private int sizeLarge;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures normally first; the width bands below may then replace the measured size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        MarginLayoutParams authLayoutParams = (MarginLayoutParams) authImage.getLayoutParams();
        // Widths above sizeLarge keep the default size and badge margins. At or below it, the
        // first matching band, checked from the top, sets the badge offsets. A width that matches
        // no band also keeps the defaults.
        if (measuredWidth <= sizeLarge) {
            if (measuredWidth > sizeXLarge) {
                authLayoutParams.rightMargin = 0;
                authLayoutParams.bottomMargin = 0;
            } else if (measuredWidth > sizeMedium) {
                authLayoutParams.rightMargin = -getResources().getDimensionPixelOffset(R.dimen.dp_750_2);
                authLayoutParams.bottomMargin = 0;
                setMeasuredDimension(measuredWidth + getResources().getDimensionPixelOffset(R.dimen.dp_750_4), measuredWidth);
            } else if (measuredWidth > sizeSmall) {
                authLayoutParams.rightMargin = -getResources().getDimensionPixelOffset(R.dimen.dp_750_4);
                authLayoutParams.bottomMargin = -getResources().getDimensionPixelOffset(R.dimen.dp_750_2);
                setMeasuredDimension(measuredWidth + getResources().getDimensionPixelOffset(R.dimen.dp_750_8), measuredWidth + getResources().getDimensionPixelOffset(R.dimen.dp_750_2));
            }
        }
        // This runs on every measure pass, so both images follow any change in width.
        backImage.setCornerRadius(measuredWidth);
        frontImage.setCornerRadius(measuredWidth);
    }

    public interface OnLoadListener {
        void onLoadFinish();
    }
}
