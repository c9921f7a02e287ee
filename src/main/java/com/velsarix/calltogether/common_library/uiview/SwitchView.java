package com.velsarix.calltogether.common_library.uiview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.velsarix.calltogether.common_library.uiview.switchbutton.SwitchButton;

/**
 * Setting row with a SwitchButton at its right end; the row's own text comes from its children.
 */
public class SwitchView extends FrameLayout {
    private final SwitchButton switchButton;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        switchButton = new SwitchButton(context);
        addView(switchButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public SwitchButton getSwitchButton() {
        return switchButton;
    }

    public boolean isChecked() {
        return switchButton.isChecked();
    }

    public void setChecked(boolean checked) {
        switchButton.setChecked(checked);
    }

    /**
     * Sets the switch; with notify false its OnCheckedChangeListener is not told.
     */
    public void setCheckedAnimated(boolean checked, boolean notify) {
        switchButton.setChecked(checked, notify);
    }

    public void setButtonEnable(boolean enable) {
        switchButton.setEnabled(enable);
        switchButton.invalidate();
    }
}
