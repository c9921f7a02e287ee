/*
 * Holder of two groups of helpers: AddressFormatter (app version and channel, text links, the
 * keyboard) and ScreenUtils (screen sizes, device id, system settings, sms and clipboard).
 */
package com.velsarix.calltogether.common_library.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.widget.TextView;
import android.widget.Toast;

import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.utils.keyboard.KeyboardUtils;

import java.util.UUID;

/**
 * Both nested classes hold only static helpers, and neither keeps state of its own; the one stored
 * value is the installation id in the "device" preferences. In AddressFormatter, getVersionCode
 * and getVersionName share getPackageInfo, which gives null when the lookup fails; they turn that
 * null into 0 or an empty string. Opening a system page falls back to another action when no app
 * answers the intent. The clipboard helper does nothing when the service is missing.
 */
public class TextFormatter {

    public static class AddressFormatter {

        /**
         * Channel the build was made for, from the manifest meta-data CHANNEL; "official" when
         * the manifest names none.
         */
        public static String getChannel() {
            // Only getApplicationInfo can throw here; after the stack trace is printed, control
            // falls through to the default channel.
            try {
                BaseApp app = BaseApp.getInstance();
                ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                // metaData is null when the manifest has no meta-data at all. get returns an
                // Object, so String.valueOf also turns a numeric value into text, e.g. an integer
                // 5 becomes "5".
                if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                    return String.valueOf(info.metaData.get("CHANNEL"));
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return "official";
        }

        public static int getVersionCode(Context context) {
            PackageInfo info = getPackageInfo(context);
            // A failed package lookup yields 0, never an exception.
            return info == null ? 0 : info.versionCode;
        }

        public static String getVersionName(Context context) {
            PackageInfo info = getPackageInfo(context);
            // Callers never get null: a missing package or a missing versionName both give "".
            return info == null || info.versionName == null ? "" : info.versionName;
        }

        public static void hideKeyboard(Activity activity) {
            KeyboardUtils.hideKeyboard(activity);
        }

        public static void hideSoftInput(FragmentActivity activity) {
            // FragmentActivity is an Activity, so this takes the same path as hideKeyboard.
            KeyboardUtils.hideKeyboard(activity);
        }

        /**
         * Makes the web addresses in the text clickable.
         */
        public static void format(TextView textView) {
            // Which format overload runs depends on the argument type: a TextView gets links, an
            // Activity gets the keyboard hidden.
            Linkify.addLinks(textView, Linkify.WEB_URLS);
        }

        /**
         * Hides the keyboard before a form is sent.
         */
        public static void format(Activity activity) {
            KeyboardUtils.hideKeyboard(activity);
        }

        private static PackageInfo getPackageInfo(Context context) {
            try {
                // Flags 0 ask only for the basic fields, which include versionCode and
                // versionName.
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
    }

    public static class ScreenUtils {

        public static int getScreenWidth(Context context) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }

        public static int getScreenHeight(Context context) {
            return context.getResources().getDisplayMetrics().heightPixels;
        }

        public static int getNavigationBarHeight(Context context) {
            int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the system has no such dimension, which gives a height
            // of 0.
            return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
        }

        /**
         * Side of the generated letter avatars: a fifth of the screen width.
         */
        public static int getAvatarSize(Context context) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Uses the shorter screen side, so the size does not change with rotation; e.g.
            // 1080×1920 gives 1080 / 5 = 216 in either orientation.
            return Math.min(metrics.widthPixels, metrics.heightPixels) / 5;
        }

        /**
         * An id of this installation: made once at random and kept in the preferences.
         */
        public static String getUuid(Context context) {
            SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
            String uuid = prefs.getString("uuid", null);
            // isEmpty covers both a missing key (null) and an empty stored value. apply writes in
            // the background, but this call already returns the new id.
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                prefs.edit().putString("uuid", uuid).apply();
            }
            return uuid;
        }

        /**
         * Opens the system's settings page of this app, where permissions can be granted.
         */
        public static void openAppSettings(Activity activity) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Reached only when no activity handles the app-details page; the general settings
                // page opens instead.
                activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        }

        /**
         * Opens the sms editor with the text, addressed to phone when one is given.
         */
        public static void sendMessage(Activity activity, String phone, String text) {
            // A null phone gives plain "smsto:", so the editor opens with no recipient.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone == null ? "" : phone)));
            // "sms_body" is the extra that sms apps read as the prefilled text.
            intent.putExtra("sms_body", text);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "没有可用的短信应用", Toast.LENGTH_SHORT).show();
            }
        }

        public static void copyText(Activity activity, String label, String text) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // getSystemService may return null; then nothing is copied and no toast is shown.
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
                Toast.makeText(activity, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
            }
        }

        public static void copyToClipboard(Activity activity, String label, String text) {
            copyText(activity, label, text);
        }
    }
}
