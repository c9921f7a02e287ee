/*
 * Swaps the text cursor for the drawable edit_cursor_drawable by writing its resource id into the
 * private TextView field mCursorDrawableRes through reflection, once the superclass constructor
 * has run.
 */
package com.velsarix.calltogether.common_library.uiview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.R;

import java.lang.reflect.Field;

/**
 * 自定义EditText 通过反射更改了光标的样式
 */
public class CTEditText extends EditText {
    public CTEditText(Context context) {
        super(context);
        initCursorDrawable(context);
    }

    public CTEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCursorDrawable(context);
    }

    private void initCursorDrawable(Context context) {
        // If the field is absent or cannot be written, the exception is printed and the view keeps
        // the platform cursor.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(this, R.drawable.edit_cursor_drawable);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }
}
