/*
 * Screen size, the app's system settings page and the sms editor.
 */
package com.velsarix.calltogether.common_library.utils.build;

import android.app.Activity;
import android.content.Context;

import com.velsarix.calltogether.common_library.utils.TextFormatter;

/**
 * Each method hands its arguments unchanged to the matching TextFormatter.ScreenUtils method and
 * adds no checks of its own.
 */
public class AppSystemUtils {

    public static int getScreenWidth(Context context) {
        return TextFormatter.ScreenUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return TextFormatter.ScreenUtils.getScreenHeight(context);
    }

    public static void openAppSettings(Activity activity) {
        TextFormatter.ScreenUtils.openAppSettings(activity);
    }

    /**
     * The work is done by ScreenUtils.sendMessage, which gets phone and text in the same order.
     */
    public static void sendSms(Activity activity, String phone, String text) {
        TextFormatter.ScreenUtils.sendMessage(activity, phone, text);
    }
}
