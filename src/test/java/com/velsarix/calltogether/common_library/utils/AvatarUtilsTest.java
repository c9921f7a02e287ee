package com.velsarix.calltogether.common_library.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.velsarix.calltogether.common_library.R;
import com.velsarix.calltogether.common_library.utils.TextFormatter.ScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Letter avatars drawn by AvatarUtils through the TextDrawable replacement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarUtilsTest {

    private static Bitmap render(Drawable drawable, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The square avatar has the avatar size and the colour picked by the initial; the round one
     * leaves its corners clear, and an empty name is grey.
     */
    @Test
    public void letterAvatarsFillTheirShapeWithTheChosenColour() {
        Context context = RuntimeEnvironment.getApplication();
        int size = ScreenUtils.getAvatarSize(context);

        Drawable square = AvatarUtils.getAvatarDrawable(context, "bob");
        assertEquals(size, square.getIntrinsicWidth());
        assertEquals(size, square.getIntrinsicHeight());
        Bitmap bitmap = render(square, size);
        // 'b' is 98, and 98 % 3 = 2 picks the third colour.
        assertEquals(context.getResources().getColor(R.color.text_letter_yellow), bitmap.getPixel(1, 1));
        assertEquals(context.getResources().getColor(R.color.text_letter_yellow), bitmap.getPixel(size - 2, size - 2));

        Bitmap round = render(AvatarUtils.getRoundAvatarDrawable(context, "", 90), 90);
        assertEquals(Color.TRANSPARENT, round.getPixel(0, 0));
        assertEquals(Color.parseColor("#D8D8D8"), round.getPixel(45, 3));
    }
}
