/*
 * Decides whether a touch falls outside a panel's horizontal extent or too far above its top,
 * through one shared instance.
 */
package com.velsarix.calltogether.chat_module.component.reply.utils;

import android.view.MotionEvent;
import android.view.View;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.common_library.res.ResourceHelper;

public final class TouchOutsideChecker {

    public static TouchOutsideChecker getInstance() {
        return SingletonHolder.instance;
    }
    
    private TouchOutsideChecker() { }
    
    private ResourceHelper dimens = ResourceHelper.getInstance();
    
    public boolean isOutside(View voicePannel, MotionEvent event) {
        int[] location = new int[2];
        voicePannel.getLocationOnScreen(location);
        // Compares raw screen coordinates with the panel's on-screen position, with no check below
        // the panel. The top edge is raised by the touch offset: with a top of 1500 and an offset
        // of 160, a touch at y 1400 is inside and one at 1300 is outside.
        return (event.getRawX() < location[0])
                || (event.getRawX() > location[0] + voicePannel.getWidth())
                || (event.getRawY() < location[1] - getTouchOffset());
    }
    
    private int getTouchOffset() {
        return dimens.getDimen(R.dimen.dp_750_80);
    }
    
    private static final class SingletonHolder {
        private static final TouchOutsideChecker instance = new TouchOutsideChecker();
    }
    
}
