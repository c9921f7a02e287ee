// Stands in for NetEase NIM SDK's SDKOptions (com.netease.nimlib.sdk), which is not served: the
// settings NIMClient.init takes.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class SDKOptions {
    public String appKey;
    /** where downloaded attachments go; null means the app's cache directory */
    public String sdkStorageRootPath;
    /** download the files of received messages at once */
    public boolean preloadAttach;
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public UserInfoProvider userInfoProvider;
    public ServerAddresses serverConfig;
}
