/*
 * Keeps the IM login token in the "im_spf" preferences file, through one shared instance created
 * on first use.
 */
package com.velsarix.calltogether.coredata.prefs.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.coredata.prefs.base.PrefsStore;

public class ImPrefs extends PrefsStore<ImPrefs.ImEditor> {

    private ImPrefs(Context context) {
        super(context);
    }

    private static final class SingletonHolder {

        private static final ImPrefs instance = new ImPrefs(BaseApp.getInstance());
    }

    public static ImPrefs getInstance() {
        return ImPrefs.SingletonHolder.instance;
    }

    public ImEditor createEditor() {
        return new ImEditor(edit());
    }

    @Override
    protected String getPrefsName() {
        return "im_spf";
    }

    /**
     * Returns defaultValue until a token has been saved.
     */
    public String getToken(String defaultValue) {
        return getString("spf_im_token", defaultValue);
    }

    public static final class ImEditor extends PrefsEditor {

        public ImEditor(SharedPreferences.Editor editor) {
            super(editor);
        }

        /**
         * Stages the token under the same key getToken reads, and returns this so apply or commit
         * can follow in one chain.
         */
        public ImEditor putToken(String value) {
            putString("spf_im_token", value);
            return this;
        }
    }
}
