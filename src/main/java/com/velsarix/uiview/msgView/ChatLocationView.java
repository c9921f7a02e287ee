/*
 * Draws a location message as a single bitmap card. The top mapHeight rows hold a Glide-loaded map
 * clipped to a nine-patch bubble with a pin icon drawn over it, and the rest holds the bold title
 * and the gray address below. The sizes are fixed in the constructor. setData repeats the same-URL
 * and destroyed-activity checks before loading, and setBG must have run before the map arrives.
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
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.velsarix.calltogether.common_library.EnvironmentManager;
import com.velsarix.calltogether.common_library.uiview.imageView.CTNetworkImageView;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.LocationAttachment;
import com.velsarix.uiview.R;

public class ChatLocationView extends CTNetworkImageView {
    private Bitmap background;
    private int width;
    private int height;
    private int mapHeight;



    public ChatLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The card is width×height, and the map fills only its top mapHeight rows; the text
        // baselines below sit at dp_750_265 and dp_750_303.
        width = getResources().getDimensionPixelOffset(R.dimen.dp_750_520);
        height = getResources().getDimensionPixelOffset(R.dimen.dp_750_330);
        mapHeight = getResources().getDimensionPixelOffset(R.dimen.dp_750_208);
    }

    public void setBG(int resID){
        background = BitmapFactory.decodeResource(getResources(), resID);
    }

    public void setData(final LocationAttachment attachment){
        String url = attachment.getlURL();
        url = EnvironmentManager.getInstance().toServiceUrl(url);
        if (dontLoadSameUrl && url != null && url.equals(currentUrl) && lastTarget == currentTarget) {
            return;
        }
        currentUrl = (url == null ? "" : url);
        lastTarget = currentTarget;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity.isDestroyed()) {
                return;
            }
        }
        // centerCrop with override asks for a map of width×mapHeight, so one rect can serve as
        // both source and destination.
        Glide.with(getContext())
                .load(url)
                .asBitmap()
                .centerCrop()
                .override(width, mapHeight)
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                        drawLocationCard((Bitmap) resource, glideAnimation);
                    }

                    public void drawLocationCard(Bitmap src, GlideAnimation<? super Bitmap> glideAnimation){
                        Bitmap dst = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(dst);

                        Rect del = new Rect(0, 0, width, height);
                        Rect dstRect = new Rect(0, 0, width, mapHeight);
                        NinePatch np = new NinePatch(background, background.getNinePatchChunk(), null);
                        Paint paint = new Paint();
                        paint.setAntiAlias(true);
                        // The bubble is drawn over the whole card so that the map and the text
                        // area share its outline.
                        np.draw(canvas, del);//绘制背景气泡

                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                        canvas.drawBitmap(src, dstRect, dstRect, paint);//绘制地图

                        // The mode is cleared so the pin is drawn normally on top of the map
                        // instead of being masked.
                        paint.setXfermode(null);
                        Bitmap locationIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_choose_location);
                        // The pin is centred horizontally and raised by two thirds of its height.
                        // With a 208 px map and a 48 px icon, the top is at 104 − 32 = 72, so the
                        // map centre falls two thirds down the icon.
                        canvas.drawBitmap(locationIcon, width / 2 - locationIcon.getWidth() / 2, mapHeight / 2 - locationIcon.getHeight() * 2 / 3, paint);//绘制定位图标

                        TextPaint textPaint = new TextPaint();//绘制地址
                        int margin = getResources().getDimensionPixelOffset(R.dimen.dp_750_30);
                        textPaint.setColor(getResources().getColor(R.color.text_black));
                        textPaint.setFakeBoldText(true);
                        textPaint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.dp_750_30));
                        textPaint.setStyle(Paint.Style.FILL);//设置填充
                        textPaint.setAntiAlias(true);// 设置画笔的锯齿效果
                        // Text is cut to the card width minus the margin on both sides. The x
                        // offset equals that margin, and the y value is the text baseline.
                        CharSequence title = TextUtils.ellipsize(attachment.getlTitle(), textPaint, width - margin * 2, TextUtils.TruncateAt.END);
                        canvas.drawText(title, 0, title.length(), getResources().getDimensionPixelOffset(R.dimen.dp_750_30), getResources().getDimensionPixelOffset(R.dimen.dp_750_265), textPaint);

                        // The same paint is reused with a smaller, non-bold size. It is set before
                        // the address is ellipsized so that measuring uses the size the address is
                        // drawn with.
                        textPaint.setColor(getResources().getColor(R.color.text_light_gray));
                        textPaint.setFakeBoldText(false);
                        textPaint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.dp_750_24));
                        CharSequence addr = TextUtils.ellipsize(attachment.getlAddr(), textPaint, width - margin * 2, TextUtils.TruncateAt.END);
                        canvas.drawText(addr, 0, addr.length(), getResources().getDimensionPixelOffset(R.dimen.dp_750_30), getResources().getDimensionPixelOffset(R.dimen.dp_750_303), textPaint);
                        ChatLocationView.this.setImageBitmap(dst);
                    }
                });
    }

}
