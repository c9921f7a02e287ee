/*
 * The one loading dialog shown while a request runs. A second show replaces the first; dismiss
 * closes whichever is showing.
 */
package com.velsarix.calltogether.common_library.utils.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.utils.http.view.ProgressWheel;

public class HttpProgress {

    private static Dialog dialog;

    /**
     * Shows the loading dialog over the context's window, with the message under the wheel when
     * one is given. With a cancel listener the back key closes it and calls the listener;
     * without one it stays until dismiss.
     */
    public static void show(Context context, CharSequence message, DialogInterface.OnCancelListener cancelListener) {
        dismiss();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.addView(new ProgressWheel(context));
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextColor(Color.WHITE);
            content.addView(text);
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cancelListener != null);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
    }

    public static void showLoading(Context context, CharSequence message, DialogInterface.OnCancelListener cancelListener) {
        show(context, message, cancelListener);
    }

    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // the window it belonged to is already gone
                }
            }
            dialog = null;
        }
    }

    public static void hideLoading() {
        dismiss();
    }
}
