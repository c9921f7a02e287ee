// Stands in for NetEase NIM SDK's StatusBarNotificationConfig (com.netease.nimlib.sdk), which is not
// served: how message notifications look. The stand-in posts no notifications, so it only keeps them.
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    public Class<? extends Activity> notificationEntrance;
    public String notificationSound;
    public boolean notificationFolded;
    public int ledARGB;
    public int ledOnMs;
    public int ledOffMs;
    public boolean showBadge;
}
