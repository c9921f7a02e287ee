// Stands in for Android-PickerView's BasePickerView (com.bigkoo.pickerview.view): a picker shown
// at the bottom of the activity over a shaded background, or as a dialog when isDialog() answers
// true. Subclasses inflate their layout into contentContainer.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.listener.OnDismissListener;

public class BasePickerView {
    protected Context context;
    /** Holds the picker's own layout. */
    protected ViewGroup contentContainer;
    /** Where the picker is shown; the activity's content view unless a subclass sets one. */
    public ViewGroup decorView;
    /** The full-size view shown in decorView: the shade with contentContainer at its bottom. */
    private ViewGroup rootView;
    private ViewGroup dialogView;
    private Dialog dialog;

    protected int pickerview_timebtn_nor = 0xFF057DFF;
    protected int pickerview_bg_topbar = 0xFFF5F5F5;
    protected int pickerview_topbar_title = 0xFF000000;
    protected int bgColor_default = 0xFFFFFFFF;

    /** The view a picker was shown for; handed to the select listener. */
    protected View clickView;

    private OnDismissListener onDismissListener;
    private boolean dialogOutSideCancelable = true;

    public BasePickerView(Context context) {
        this.context = context;
    }

    /**
     * Makes the views the picker is shown in; backgroundId is the colour of the shade, 0 for none.
     */
    protected void initViews(int backgroundId) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        contentContainer = new FrameLayout(context);
        // Clicks on the picker itself never count as clicks outside it.
        contentContainer.setClickable(true);
        if (isDialog()) {
            dialogView = new FrameLayout(context);
            dialogView.addView(contentContainer, params);
        } else {
            if (decorView == null) {
                decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView()
                        .findViewById(android.R.id.content);
            }
            rootView = new FrameLayout(context);
            rootView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (backgroundId != 0) {
                rootView.setBackgroundColor(backgroundId);
            }
            rootView.setClickable(true);
            rootView.addView(contentContainer, params);
        }
    }

    /**
     * Hook run after initViews; this picker needs nothing more.
     */
    protected void init() {
    }

    /**
     * Hook run after init; the outside click is set by setOutSideCancelable.
     */
    protected void initEvents() {
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    /**
     * Whether a click outside the picker (on the shade) dismisses it.
     */
    public void setOutSideCancelable(boolean isCancelable) {
        if (rootView == null) {
            return;
        }
        if (isCancelable) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            rootView.setOnClickListener(null);
            rootView.setClickable(true);
        }
    }

    /**
     * Whether a touch outside the dialog, or Back, dismisses it in dialog mode.
     */
    public void setDialogOutSideCancelable(boolean isCancelable) {
        dialogOutSideCancelable = isCancelable;
        if (dialog != null) {
            dialog.setCancelable(isCancelable);
            dialog.setCanceledOnTouchOutside(isCancelable);
        }
    }

    public void show() {
        if (isDialog()) {
            showDialog();
            return;
        }
        if (isShowing()) {
            return;
        }
        decorView.addView(rootView);
    }

    private void showDialog() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            dialog.setCancelable(dialogOutSideCancelable);
            dialog.setCanceledOnTouchOutside(dialogOutSideCancelable);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss(BasePickerView.this);
                    }
                }
            });
        }
        dialog.show();
    }

    public boolean isShowing() {
        if (isDialog()) {
            return dialog != null && dialog.isShowing();
        }
        return rootView != null && rootView.getParent() != null;
    }

    public void dismiss() {
        if (isDialog()) {
            if (dialog != null) {
                dialog.dismiss();
            }
            return;
        }
        if (!isShowing()) {
            return;
        }
        decorView.removeView(rootView);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    public BasePickerView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    /**
     * Whether the picker shows as a dialog; subclasses answer.
     */
    public boolean isDialog() {
        return false;
    }
}
