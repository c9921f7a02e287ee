/*
 * Log output tagged with the calling class. setLevel sets the lowest android.util.Log priority
 * that is written; 0 writes everything.
 */
package com.velsarix.calltogether.common_library.utils;

import android.util.Log;

public class Logger {

    private static int level = Log.VERBOSE;

    public static void setLevel(int level) {
        Logger.level = level;
    }

    public static void log(Class<?> clazz, String message) {
        if (level <= Log.INFO) {
            Log.i(clazz.getSimpleName(), String.valueOf(message));
        }
    }

    public static void debug(Class<?> clazz, String message) {
        if (level <= Log.DEBUG) {
            Log.d(clazz.getSimpleName(), String.valueOf(message));
        }
    }

    public static void e(Class<?> clazz, String message) {
        if (level <= Log.ERROR) {
            Log.e(clazz.getSimpleName(), String.valueOf(message));
        }
    }
}
