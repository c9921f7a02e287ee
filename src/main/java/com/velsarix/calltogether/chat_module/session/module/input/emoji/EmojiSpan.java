/*
 * Draws one emoji image, read from the app's assets, in place of a tag inside text. getDrawable
 * decodes the image once, scales it to the base height while keeping its aspect ratio, and sets
 * bounds that are inset by padding and shifted by verticalOffset. draw then places the drawable so
 * that it is centred vertically in the line.
 */
package com.velsarix.calltogether.chat_module.session.module.input.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.velsarix.calltogether.common_library.BaseApp;

import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * 表情的span
 *
 * @class EmojiSpan
 */
public class EmojiSpan extends DynamicDrawableSpan {


    private final String assetPath;
    private final int baseSize;
    private final Context context;
    // real width and height
    private int width, height;
    /**
     * Equal to (containerHeight - height) / 2. It is negative when the image is taller than the
     * line; for example, a container of 40 and a height of 52 give -6.
     */
    private int verticalOffset;
    private final float containerHeight;
    /**
     * This is 5% of baseSize, truncated; for example, 52 gives 2. It is trimmed from every edge of
     * the drawable's bounds.
     */
    private int padding;

    public EmojiSpan(Context context, String assetPath, int baseSize, float containerHeight) {
        super(ALIGN_BASELINE);
        this.context = context;
        this.assetPath = assetPath;
        this.baseSize = baseSize;
        this.height = baseSize;
        this.width = baseSize;
        this.containerHeight = containerHeight;
        this.padding = (int) (this.baseSize * 0.05f);
    }

    private Drawable cachedDrawable;

    @Override
    public Drawable getDrawable() {
        if (cachedDrawable == null) {
            try (InputStream in = BaseApp.getContext().getAssets().open(assetPath.replace("file:///android_asset/", ""))) {
                cachedDrawable = Drawable.createFromStream(in, null);
                height = baseSize;
                // The width is computed with integer arithmetic. For example, a 64x64 image at
                // height 52 gets a width of 52. An intrinsic height of zero throws, which lands in
                // the catch block.
                width = cachedDrawable.getIntrinsicWidth() * height / cachedDrawable.getIntrinsicHeight();
                verticalOffset = (int) ((containerHeight - height) / 2.0f);
                cachedDrawable.setBounds(0 + padding, verticalOffset + padding, width - padding, verticalOffset + height - padding);
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure a transparent drawable keeps the reserved space. Its width stays
                // at baseSize, and verticalOffset stays 0 if the failure happened before it was
                // computed.
                cachedDrawable = new ColorDrawable(Color.TRANSPARENT);
                cachedDrawable.setBounds(0 + padding, verticalOffset + padding, width - padding, verticalOffset + height - padding);
            }
        }
        return cachedDrawable;
    }

    private WeakReference<Drawable> drawableRef;

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = resolveDrawable();

        canvas.save();

        int transY = bottom - drawable.getBounds().bottom;
        // The constructor always passes ALIGN_BASELINE, so this centred placement replaces the
        // bottom-aligned default.
        if (mVerticalAlignment == ALIGN_BASELINE) {
            // The line's midpoint minus half the bounds height gives the top edge. verticalOffset
            // and padding are then subtracted because the bounds already start at verticalOffset +
            // padding. For example, with top 0, bottom 60, a bounds height of 48, an offset of -6
            // and a padding of 2, transY is 10, so the image is drawn from 6 to 54.
            transY = top + (bottom - top) / 2 - (drawable.getBounds().bottom - drawable.getBounds().top) / 2 - verticalOffset - padding;
        }
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }


    private Drawable resolveDrawable() {
        // The reference is refilled from getDrawable, which returns the same cachedDrawable
        // instance that the span holds strongly.
        if (drawableRef == null || drawableRef.get() == null) {
            drawableRef = new WeakReference<>(getDrawable());
        }
        return drawableRef.get();
    }
}
