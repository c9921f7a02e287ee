// Stands in for Tencent Bugly's CrashReport (com.tencent.bugly.crashreport): no report leaves the
// device. It keeps the app id, user id, development flag and strategy it is given.
package com.tencent.bugly.crashreport;

import android.content.Context;

/**
 * Only stores what it is given: unlike Bugly, initCrashReport installs no handler for uncaught
 * exceptions, so crashes go to the system's default handler and nothing is caught or recorded, and
 * every Context argument is ignored.
 */
public class CrashReport {
    private static String appId;
    private static String userId;
    private static boolean developmentDevice;
    private static boolean debug;
    private static UserStrategy strategy;

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        CrashReport.appId = appId;
        CrashReport.debug = debug;
        CrashReport.strategy = strategy;
    }

    public static void setUserId(String userId) {
        CrashReport.userId = userId;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        developmentDevice = isDevelopmentDevice;
    }

    public static boolean isDevelopmentDevice() {
        return developmentDevice;
    }

    public static class UserStrategy {
        private String appChannel;
        private String appPackageName;
        private String appVersion;
        private boolean uploadProcess = true;

        public UserStrategy(Context context) {
        }

        public UserStrategy setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public UserStrategy setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
            return this;
        }

        public UserStrategy setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public UserStrategy setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
            return this;
        }
    }
}
