/*
 * A Dialog that places any content inside the bottom_sheet_root layout and docks it to the bottom
 * of the screen. All three setContentView overloads send the view through wrapContent, so callers
 * pass only their own content. onCreate then stretches the window to full width, sizes it to the
 * content's height, sets bottom gravity and lets a touch outside cancel the dialog.
 */
package com.velsarix.calltogether.common_library.uiview.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velsarix.calltogether.common_library.R;

public class ActionSheetWrapperDialog extends Dialog {

    public ActionSheetWrapperDialog(Context context) {
        super(context, R.style.BottomSheetDialog);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(wrapContent(View.inflate(getContext(), layoutResID, null), null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrapContent(view, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(wrapContent(view, params));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        setCanceledOnTouchOutside(true);
    }

    /**
     * Inflates a new root on each call and adds the view to its content FrameLayout, using params
     * only when they are given. The view must not already have a parent, because addView throws in
     * that case.
     */
    private View wrapContent(View view, ViewGroup.LayoutParams params){
        View root = View.inflate(getContext(), R.layout.bottom_sheet_root, null);
        FrameLayout contentLayout = (FrameLayout)root.findViewById(R.id.content_dialog_action_sheet);
        if(params == null)
            contentLayout.addView(view);
        else
            contentLayout.addView(view, params);
        return root;
    }
}
