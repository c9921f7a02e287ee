/*
 * Estimates the soft keyboard height from changes in the window's visible display frame. Each
 * non-zero estimate is saved to KeyboardPrefs and can be read back with a caller-supplied default.
 * One shared instance holds the base height captured on the first measurement, so every later
 * estimate is relative to what was visible then. Whether the keyboard is visible is judged
 * separately, from the decor view height, the visible frame's bottom and the navigation bar
 * height.
 */
package com.velsarix.calltogether.chat_module.component.reply.utils;

import android.app.Activity;
import android.graphics.Rect;

import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.utils.TextFormatter;
import com.velsarix.calltogether.coredata.prefs.impl.KeyboardPrefs;

/**
 * Keyboard Utils
 */

public final class KeyboardHelper {

    public static KeyboardHelper getInstance() {
        return SingletonHolder.instance;
    }
    
    private KeyboardHelper() { }

    /** Visible display height recorded on the first call, used as the base.*/
    private int keyboardBaseHeight;
    
    private KeyboardPrefs settings = KeyboardPrefs.getInstance();

    /** @return Softkeyboard display height which getting at real-time. */
    public int getKeyboardHeight(Activity activity) {
        final Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        
        // Zero means no base has been recorded yet. The first frame seen becomes the base, so a
        // keyboard already open on that first call is counted into the base.
        if(keyboardBaseHeight == 0) {
            keyboardBaseHeight = rect.height();
        }
        
        // current visible display height
        int displayHeight = rect.height();
        // Absolute difference: a base of 1800 and a current height of 1000 give 800, and a frame
        // equal to the base gives 0.
        int keyboardHeight = Math.abs(keyboardBaseHeight - displayHeight);
        // Zero results are not saved, so the stored height keeps the last real measurement.
        if(keyboardHeight > 0) {
            settings.createEditor().putSoftKeyboardHeight(keyboardHeight).apply();
        }
        
        return keyboardHeight;
    }
    
    /** @return Is soft keyboard visible or hide. */
    public boolean isKeyboardVisible(Activity activity) {
        int decorViewHeight = activity.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int navigationBarHeight = TextFormatter.ScreenUtils.getNavigationBarHeight(BaseApp.getContext());
        // Space below the visible frame that the navigation bar does not take up. Decor 2000,
        // bottom 1200 and bar 100 give 700, meaning visible; a bottom of 1900 gives 0, meaning
        // hidden.
        int calculatedHeight = decorViewHeight - rect.bottom - navigationBarHeight;
        return calculatedHeight != 0;
    }
    
    public int getSetting(int defaultKeyboardHeight) {
        // Reads the height saved by getKeyboardHeight, passing the caller's default on to
        // KeyboardPrefs.
        return settings.getSoftKeyboardHeight(defaultKeyboardHeight);
    }
    
    private static class SingletonHolder {
        /**
         * The holder class delays creating the instance until the first getInstance call, and JVM
         * class initialization creates it exactly once.
         */
        private static final KeyboardHelper instance = new KeyboardHelper();
    }
}
