/*
 * Helpers about the app and the device: processes, version and channel, device makers, the
 * keyboard, window flags, and texts built from profile fields.
 */
package com.velsarix.calltogether.common_library.utils.build;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.model.Region;
import com.velsarix.calltogether.common_library.model.set.PersonalAddress;
import com.velsarix.calltogether.common_library.utils.StatusBarUtils;
import com.velsarix.calltogether.common_library.utils.TextFormatter;
import com.velsarix.calltogether.common_library.utils.keyboard.KeyboardUtils;

import java.util.List;
import java.util.Map;

public class AndroidUtils {

    /**
     * Whether this process is the app's main process (its name is the package name); processes
     * of services declared with their own process name are not.
     */
    public static boolean isMainProcess() {
        BaseApp app = BaseApp.getInstance();
        String name = getProcessName(app, Process.myPid());
        return name == null || name.equals(app.getPackageName());
    }

    /**
     * Whether a process of this app with the given name runs; the name may be given without the
     * package prefix, e.g. "xg_service_v3" for "com.velsarix.calltogether:xg_service_v3".
     */
    public static boolean isProcessRunning(Context context, String processName) {
        List<ActivityManager.RunningAppProcessInfo> processes = runningProcesses(context);
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(processName) || process.processName.endsWith(":" + processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getChannel() {
        return TextFormatter.AddressFormatter.getChannel();
    }

    public static String getVersionName(Context context) {
        return TextFormatter.AddressFormatter.getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        return TextFormatter.AddressFormatter.getVersionCode(context);
    }

    public static void hideKeyboard(Activity activity) {
        KeyboardUtils.hideKeyboard(activity);
    }

    public static boolean isSamsung() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * City and district of an address, e.g. "北京市·朝阳区"; the province when no city is known.
     */
    public static String formatRegion(PersonalAddress address) {
        if (address == null || address.getFullRegion() == null) {
            return "";
        }
        Map<Integer, Region> regions = address.getFullRegion();
        if (!regions.containsKey(3)) {
            return regions.containsKey(2) ? regions.get(2).getName() : "";
        }
        StringBuilder sb = new StringBuilder(regions.get(3).getName());
        if (regions.containsKey(4)) {
            sb.append('·').append(regions.get(4).getName());
        }
        return sb.toString();
    }

    /**
     * The non-empty parts joined with "·", e.g. company and job.
     */
    public static String joinWithDot(String first, String second) {
        if (TextUtils.isEmpty(first)) {
            return TextUtils.isEmpty(second) ? "" : second;
        }
        return TextUtils.isEmpty(second) ? first : first + "·" + second;
    }

    public static void linkifyUrls(TextView textView) {
        TextFormatter.AddressFormatter.format(textView);
    }

    /**
     * Moves a view down by the status bar height, for content laid out under a transparent
     * status bar.
     */
    public static void offsetTopMargin(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = StatusBarUtils.getStatusBarHeight(view.getContext());
            view.setLayoutParams(params);
        }
    }

    /**
     * Shows (true) or hides (false) the status bar over the activity, as the image preview does
     * when its bars are shown or hidden.
     */
    public static void setSecureFlag(Activity activity, boolean statusBarVisible) {
        if (statusBarVisible) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private static String getProcessName(Context context, int pid) {
        List<ActivityManager.RunningAppProcessInfo> processes = runningProcesses(context);
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    private static List<ActivityManager.RunningAppProcessInfo> runningProcesses(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager == null ? null : manager.getRunningAppProcesses();
    }
}
