/*
 * A list of choices in a dialog, used for long-press menus. Null entries are left out, and the
 * listener gets the index of the chosen entry in the array it was given.
 */
package com.velsarix.calltogether.common_library;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.utils.build.AppSystemUtils;

/**
 * Builds its rows as plain TextViews stacked in one vertical LinearLayout, so the dialog grows
 * taller with every non-null item.
 */
public class MenuDialog {

    /**
     * index is the position in the items array given to showMenu, counting skipped nulls: for
     * {"Copy", null, "Delete"}, tapping Delete gives 2.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int index);
    }

    /**
     * Builds the dialog without showing it.
     */
    public static Dialog showMenu(Context context, String title, String[] items, final OnMenuItemClickListener listener) {
        // Final so the row click listeners below can dismiss this same dialog.
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(context.getResources().getColor(android.R.color.white));
        // Sizes and colour are read once and shared by every row, the title row included.
        int itemHeight = context.getResources().getDimensionPixelSize(R.dimen.dp_750_100);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.dp_750_40);
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.size_normal);
        int textColor = context.getResources().getColor(R.color.text_black);
        // The title row gets no click listener, so tapping it neither closes the dialog nor calls
        // the listener; a null or empty title adds no row.
        if (!TextUtils.isEmpty(title)) {
            content.addView(createRow(context, title, itemHeight, padding, textSize,
                    context.getResources().getColor(R.color.text_dark_gray)));
        }
        // items itself must not be null, or reading items.length throws NullPointerException.
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) {
                continue;
            }
            // Copied to a final local so each anonymous listener captures its own position rather
            // than the loop variable.
            final int index = i;
            TextView row = createRow(context, items[i], itemHeight, padding, textSize, textColor);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the listener runs; with a null listener a tap only
                    // closes the menu.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onMenuItemClick(index);
                    }
                }
            });
            content.addView(row);
        }
        // Width is 70 percent of the screen width, e.g. 1080 px gives 756 px; the height wraps the
        // rows.
        dialog.setContentView(content, new LinearLayout.LayoutParams(
                (int) (AppSystemUtils.getScreenWidth(context) * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT));
        // A touch outside cancels the dialog without calling the listener.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Sets a minimum height rather than a fixed one, so long text can wrap into a taller row; the
     * size is applied in pixels because getDimensionPixelSize already returns pixels.
     */
    private static TextView createRow(Context context, String text, int height, int padding, int textSize, int textColor) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinHeight(height);
        row.setPadding(padding, 0, padding, 0);
        row.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        row.setTextColor(textColor);
        return row;
    }
}
