/*
 * Remembers the soft keyboard height as an int in the "ju_spf" preferences file, through one
 * shared instance created on first use.
 */
package com.velsarix.calltogether.coredata.prefs.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.coredata.prefs.base.PrefsStore;

public class KeyboardPrefs extends PrefsStore<KeyboardPrefs.KeyboardEditor> {

    private KeyboardPrefs(Context context) {
        super(context);
    }

    private static final class SingletonHolder {

        private static final KeyboardPrefs instance = new KeyboardPrefs(BaseApp.getInstance());
    }

    public static KeyboardPrefs getInstance() {
        return KeyboardPrefs.SingletonHolder.instance;
    }

    @Override
    protected String getPrefsName() {
        return "ju_spf";
    }

    public KeyboardEditor createEditor() {
        return new KeyboardEditor(edit());
    }

    /**
     * The unit is whatever the caller saved; defaultValue comes back until a height is stored.
     */
    public int getSoftKeyboardHeight(int defaultValue) {
        return getInt("spf_soft_keyboard", defaultValue);
    }

    public static final class KeyboardEditor extends PrefsEditor {

        KeyboardEditor(SharedPreferences.Editor editor) {
            super(editor);
        }

        /**
         * Stages the height under the key getSoftKeyboardHeight reads; nothing is saved until
         * apply or commit runs on the editor.
         */
        public KeyboardEditor putSoftKeyboardHeight(int value) {
            putInt("spf_soft_keyboard", value);
            return this;
        }
    }
}
