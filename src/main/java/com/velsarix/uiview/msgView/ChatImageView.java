/*
 * Shows an image message clipped to a chat-bubble shape. fitSize fixes the view size, and setBG
 * supplies a nine-patch bitmap. setImageUrl loads the picture as a bitmap through Glide, and the
 * callback draws the bubble into a width×height bitmap and keeps the photo's pixels only where the
 * bubble is opaque. Both fitSize and setBG therefore have to run before a load finishes, because
 * the callback reads width, height and background at that point.
 */
package com.velsarix.uiview.msgView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.velsarix.calltogether.common_library.EnvironmentManager;
import com.velsarix.calltogether.common_library.uiview.imageView.CTNetworkImageView;
import com.velsarix.uiview.R;

public class ChatImageView extends CTNetworkImageView{
    private Bitmap background;

    private int width;
    private int height;

    /**
     * Read from a dimension once, when the view is constructed.
     */
    private int maxSize = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_750_240);

    public ChatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shrinks to fit a maxSize square, keeping aspect ratio: the width fit, then the height fit,
     * e.g. 100x400 with maxSize 240 ends as 60x240.
     */
    public void fitSize(int width, int height){
        this.width = width;
        this.height = height;

        if(this.width > maxSize){
            this.width = maxSize;
            // Uses the original arguments, so the aspect ratio comes from the input and not from
            // the already shrunk width.
            this.height = this.width * height / width;
        }

        if(this.height > maxSize){
            this.height = maxSize;
            this.width = this.height * width / height;
        }

        getLayoutParams().width = this.width;
        getLayoutParams().height = this.height;
    }

    public void setBG(int resID){
        background = BitmapFactory.decodeResource(getResources(), resID);
    }

    @Override
    public void setImageUrl(String uri) {
        // The URL is mapped before it is compared, so currentUrl holds the mapped form, with null
        // stored as "".
        uri = EnvironmentManager.getInstance().toServiceUrl(uri);
        if (dontLoadSameUrl && uri != null && uri.equals(currentUrl) && lastTarget == currentTarget) {
            return;
        }
        currentUrl = (uri == null ? "" : uri);
        lastTarget = currentTarget;

        // isDestroyed exists only from API 17, so older devices go straight to the load. Newer
        // ones skip the load when the hosting activity is already gone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity.isDestroyed()) {
                return;
            }
        }
        Glide.with(getContext())
                .load(uri)
                .asBitmap()
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                        composeMaskedBitmap((Bitmap) resource, glideAnimation);
                    }

                    public void composeMaskedBitmap(Bitmap src, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Needs width and height above zero, so fitSize must have received
                        // positive sizes first.
                        Bitmap dst = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(dst);

                        Rect dstRect = new Rect(0, 0, width, height);
                        Rect srcRect = new Rect(0, 0, src.getWidth(), src.getHeight());

                        // background must come from setBG with a nine-patch resource, because its
                        // chunk drives how the bubble stretches to dstRect.
                        NinePatch np = new NinePatch(background, background.getNinePatchChunk(), null);
                        Paint paint = new Paint();
                        paint.setAntiAlias(true);

                        np.draw(canvas, dstRect);

                        // SRC_IN keeps photo pixels only where the bubble is drawn. The whole
                        // photo is scaled into dstRect, stretched rather than cropped.
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                        canvas.drawBitmap(src, srcRect, dstRect, paint);

                        ChatImageView.this.setImageBitmap(dst);
                    }
                });
    }
}
