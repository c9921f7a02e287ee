/*
 * Combines three ButtonShape drawables into a StateListDrawable that shows one for pressed, one
 * for disabled and one for all other states.
 */
package com.velsarix.calltogether.common_library.ui_widgets.style_button.utils;

import android.graphics.drawable.StateListDrawable;

/**
 * 按钮的三种选择状态
 */

public final class SelectorFactory {

    // 按钮三种状态
    private static final int[] EMPTY_STATE_SET = new int[]{};
    private static final int[] PRESSED_STATE_SET = new int[]{android.R.attr.state_pressed};
    private static final int[] DISABLED_STATE_SET = new int[]{-android.R.attr.state_enabled};

    /**
     * 生成按钮的三种状态，分别由三种状态的Drawable来描述
     *
     * @param pressed  按下状态的Drawable
     * @param disabled 禁用状态的Drawable
     * @param empty  默认状态的Drawable
     */
    public static StateListDrawable createSelector(ButtonShape pressed, ButtonShape disabled, ButtonShape empty) {
        // States are added in priority order because the first matching state set wins. The empty
        // set matches any state, so it must come last or it would hide the other two. A null
        // argument fails with a NullPointerException at getDrawable.
        StateListDrawable selector = new StateListDrawable();
        selector.addState(PRESSED_STATE_SET, pressed.getDrawable());
        selector.addState(DISABLED_STATE_SET, disabled.getDrawable());
        selector.addState(EMPTY_STATE_SET, empty.getDrawable());
        return selector;
    }
}
