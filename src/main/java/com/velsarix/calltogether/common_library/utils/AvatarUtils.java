/*
 * Builds avatar drawables for display names. It draws either a letter tile through the
 * TextDrawable library, coloured by the name's first character, or a bundled default profile
 * bitmap when isPrintableChar accepts that character. getAvatarDrawable makes a square tile sized
 * from ScreenUtils. getRoundAvatarDrawable hands off to getSizedRoundAvatarDrawable for a round
 * tile, and getTextAvatarDrawable builds a round tile with colours the caller supplies. The two
 * name-based builders share the same empty-name fallback and colour choice.
 */
package com.velsarix.calltogether.common_library.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.amulyakhare.textdrawable.TextDrawable;
import com.velsarix.calltogether.common_library.R;
import com.velsarix.calltogether.common_library.utils.TextFormatter.ScreenUtils;

public class AvatarUtils {
    /**
     * Colour resource ids indexed by the first character's code modulo 3; the chosen one becomes
     * the tile background, not the text colour.
     */
    public static final int[] letterColors = {
            R.color.text_letter_blue,
            R.color.text_letter_green,
            R.color.text_letter_yellow
    };

    public static Drawable getAvatarDrawable(Context context, String name) {
        // 0 means no colour chosen yet; the empty-name branch sets grey so the palette lookup
        // below is skipped.
        int backgroundColor = 0;
        if (TextUtils.isEmpty(name)) {
            name = "匿";
            backgroundColor = Color.parseColor("#D8D8D8");
        }
        Drawable drawable;
        int textColor;
        int avatarSize = ScreenUtils.getAvatarSize(context);
        // Ordinary characters get a text tile, while control characters and surrogate halves fall
        // through to the default bitmap.
        if (!isPrintableChar(name.charAt(0))) {
            // Example: 'A' is 65, and 65 % 3 = 2, so the third colour is used.
            textColor = letterColors[(name.charAt(0)) % 3];
            // The name is non-empty at this point, so this is always 1 and only the first
            // character is drawn.
            int length = Math.min(1, name.length());
            TextDrawable.Builder drawableBuilder = (TextDrawable.Builder) TextDrawable.builder();
            drawableBuilder.bold();
            drawableBuilder.width(avatarSize);
            drawableBuilder.height(avatarSize);
            drawableBuilder.fontSize(context.getResources().getDimensionPixelSize(R.dimen.dp_750_120));
            if (backgroundColor == 0)
                backgroundColor = context.getResources().getColor(textColor);
            // Upper-casing changes only letters; a CJK character such as the fallback passes
            // through unchanged.
            drawable = drawableBuilder.buildRect(name.substring(0, length).toUpperCase(), backgroundColor);
        } else {
            // The bitmap is decoded from resources again on every call.
            Bitmap defaultImg = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_default_profile);
            drawable = new BitmapDrawable(context.getResources(), defaultImg);
        }
        return drawable;
    }

    public static Drawable getRoundAvatarDrawable(Context context, String name, int size) {
        // Only the first character is drawn, and size drives the font, so one character gets half
        // of it.
        return getSizedRoundAvatarDrawable(context, name, 1, size);
    }

    /**
     * @param maxLength     符合的名字的最大长度，如，maxLength=1，就只接受名字的第一个字符
     * @param specifiedSize 指定大小，字体大小按此计算；不大于0时使用默认字体大小
     */
    public static Drawable getSizedRoundAvatarDrawable(Context context, String name, int maxLength, int specifiedSize) {
        int backgroundColor = 0;
        if (TextUtils.isEmpty(name)) {
            name = "匿";
            backgroundColor = Color.parseColor("#D8D8D8");
        }
        Drawable drawable;
        int textColor;
        if (!isPrintableChar(name.charAt(0))) {
            textColor = letterColors[name.charAt(0) % 3];
            // Up to maxLength characters are drawn; e.g. maxLength 2 on "bob" draws "BO".
            int length = Math.min(maxLength, name.length());
            TextDrawable.Builder drawableBuilder = (TextDrawable.Builder) TextDrawable.builder();
            drawableBuilder.bold();
            // Given a size, the font is half of it for up to two characters and a third for longer
            // text, so 90 gives 45 for "A" and 30 for "ABC"; at 0 or less the dp_750_32 dimension
            // is used.
            drawableBuilder.fontSize(specifiedSize > 0 ? length > 2 ? specifiedSize / 3 : specifiedSize / 2 : context.getResources().getDimensionPixelSize(R.dimen.dp_750_32));
            if (backgroundColor == 0)
                backgroundColor = context.getResources().getColor(textColor);
            drawable = drawableBuilder.buildRound(name.substring(0, length).toUpperCase(), backgroundColor);
        } else {
            Bitmap defaultImg = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_default_profile);
            drawable = new BitmapDrawable(context.getResources(), defaultImg);
        }
        return drawable;
    }

    public static Drawable getTextAvatarDrawable(Context context, String str, int maxLength, int bkgColor, int txtColor, int specifiedSize) {
        // There is no empty-name fallback here: str must be non-null, and an empty str yields a
        // tile with no text.
        int length = Math.min(maxLength, str.length());
        TextDrawable.Builder drawableBuilder = (TextDrawable.Builder) TextDrawable.builder();
        drawableBuilder.bold();
        drawableBuilder.fontSize(specifiedSize > 0 ? length > 2 ? specifiedSize / 3 : specifiedSize / 2 : context.getResources().getDimensionPixelSize(R.dimen.dp_750_32));
        // Only this method sets the text colour; the other builders leave the builder's own
        // default.
        drawableBuilder.textColor(txtColor);
        return drawableBuilder.buildRound(str.substring(0, length).toUpperCase(), bkgColor);
    }

    // True for characters outside the ranges allowed in XML text
    public static boolean isPrintableChar(char c) {
        // Because a char never exceeds 65535, the last clause always holds, and NUL, tab, newline
        // and carriage return return false.
        return c != '\0' && c != '\t' && c != '\n' && c != '\r' && (c < ' ' || c > '\ud7ff')
                && (c < '\ue000' || c > '\ufffd') && (c < 65536 || c > 1114111);
    }
}
