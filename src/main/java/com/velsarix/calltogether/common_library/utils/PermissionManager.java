/*
 * Runtime permissions named by the app's own codes: 100 camera, 101 microphone, 102 location,
 * 103 contacts, 104 and 105 storage (read, write). A request uses its code as request code;
 * BaseActivity hands the result to the listener set here.
 */
package com.velsarix.calltogether.common_library.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.ref.WeakReference;

public class PermissionManager {

    public interface OnPermissionRequestListener {
        void onPermissionRequestSucceed(int code);

        /**
         * @param requested true when the system asked the user, who refused; false when it no
         *                  longer asks, so only the app's settings page can grant the permission
         */
        void onPermissionRequestFailed(int code, boolean requested);
    }

    private static final PermissionManager instance = new PermissionManager();

    private OnPermissionRequestListener listener;
    private WeakReference<Activity> requestingActivity;
    private int requestedCode;

    public static PermissionManager getInstance() {
        return instance;
    }

    private PermissionManager() {
    }

    public boolean hasPermission(Context context, int code) {
        for (String permission : getPermissions(code)) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean checkPermission(Context context, int code) {
        return hasPermission(context, code);
    }

    public void requestPermission(Activity activity, int code) {
        requestingActivity = new WeakReference<>(activity);
        requestedCode = code;
        ActivityCompat.requestPermissions(activity, getPermissions(code), code);
    }

    /**
     * After a refused request: whether the system still shows its dialog for the refused
     * permissions, i.e. the user was asked and refused rather than the system refusing for them.
     */
    public boolean getRequestedPermissions() {
        Activity activity = requestingActivity == null ? null : requestingActivity.get();
        if (activity == null) {
            return false;
        }
        for (String permission : getPermissions(requestedCode)) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Name of the permission in the messages shown to the user.
     */
    public String getPermissionName(int code) {
        switch (code) {
            case 100:
                return "相机";
            case 101:
                return "麦克风";
            case 102:
                return "定位";
            case 103:
                return "通讯录";
            case 104:
            case 105:
                return "存储";
            default:
                return "";
        }
    }

    public void setOnPermissionRequestListener(OnPermissionRequestListener listener) {
        this.listener = listener;
    }

    public void addListener(OnPermissionRequestListener listener) {
        setOnPermissionRequestListener(listener);
    }

    public OnPermissionRequestListener getListener() {
        return listener;
    }

    private static String[] getPermissions(int code) {
        switch (code) {
            case 100:
                return new String[]{Manifest.permission.CAMERA};
            case 101:
                return new String[]{Manifest.permission.RECORD_AUDIO};
            case 102:
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            case 103:
                return new String[]{Manifest.permission.READ_CONTACTS};
            case 104:
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            case 105:
                return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            default:
                throw new IllegalArgumentException("Unknown permission code " + code);
        }
    }
}
