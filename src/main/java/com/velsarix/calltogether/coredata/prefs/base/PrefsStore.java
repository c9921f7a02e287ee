/*
 * Base for named SharedPreferences files. Each subclass supplies the file name, reads typed values
 * through getInt and getString, and writes through a PrefsEditor wrapped around a fresh Editor.
 */
package com.velsarix.calltogether.coredata.prefs.base;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PrefsStore<T extends PrefsStore.PrefsEditor> {

    private final SharedPreferences prefs;

    protected PrefsStore(Context context) {
        // getPrefsName runs inside this super constructor, before subclass fields are set, so it
        // must return a value that needs no instance state.
        prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
    }

    protected abstract String getPrefsName();

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public final void clearAll() {
        // Wipes every key in the file; apply writes to disk asynchronously.
        prefs.edit().clear().apply();
    }

    /**
     * Each call returns a new Editor, so staged values persist only through commit or apply on
     * that same editor.
     */
    public final SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    public static class PrefsEditor {

        private final SharedPreferences.Editor editor;

        public PrefsEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        /**
         * Returns the raw Editor, not this wrapper, so subclass setters return this themselves to
         * allow chaining.
         */
        public final SharedPreferences.Editor putInt(String key, int value) {
            editor.putInt(key, value);
            return editor;
        }

        public final SharedPreferences.Editor putString(String key, String value) {
            editor.putString(key, value);
            return editor;
        }

        public final boolean commit() {
            return editor.commit();
        }

        /**
         * Asynchronous write; the values are in memory at once and reach disk later.
         */
        public final void apply() {
            editor.apply();
        }
    }
}
