/*
 * Provides a base DialogFragment whose dialog is sized to the whole screen each time it starts,
 * anchored to the bottom, and given the dialog_animation window animation style. Subclasses
 * inherit this window setup and supply their own content.
 */
package com.velsarix.calltogether.common_library.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.WindowManager;

import com.velsarix.calltogether.common_library.R;
import com.velsarix.calltogether.common_library.utils.build.AppSystemUtils;

/**
 * 功能描述：标准BottomDialogFragment基类；
 *
 */

public class BottomDialogFragment extends DialogFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The window is sized only when getDialog() returns a dialog. The size is reapplied on every
        // onStart, so it is set again when the fragment restarts.
        if (dialog != null) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Width and height are both set to the full screen size in pixels.
            lp.width = AppSystemUtils.getScreenWidth(getContext());
            lp.height = AppSystemUtils.getScreenHeight(getContext());
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.dialog_animation); //设置窗口弹出动画
        }
    }
}
