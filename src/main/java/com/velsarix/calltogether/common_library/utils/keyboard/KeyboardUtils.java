/*
 * Hides the soft keyboard of an activity or a dialog.
 */
package com.velsarix.calltogether.common_library.utils.keyboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void hideKeyboard(Activity activity) {
        hide(activity, activity.getWindow());
    }

    public static void hideSoftInput(Dialog dialog) {
        hide(dialog.getContext(), dialog.getWindow());
    }

    /**
     * Hides the keyboard tied to this window's token. The focused view is used when there is one,
     * otherwise the decor view of the same window. A window that is null makes this return without
     * doing anything.
     */
    private static void hide(Context context, Window window) {
        if (window == null) {
            return;
        }
        View focus = window.getCurrentFocus();
        View view = focus != null ? focus : window.getDecorView();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
