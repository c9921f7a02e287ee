// Stands in for NetEase NIM SDK's StatusCode (com.netease.nimlib.sdk), which is not served: the
// online status that AuthServiceObserver reports.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN,
    NET_BROKEN,
    LOGINED,
    /** the IM token was replaced: the account logged in elsewhere */
    KICKOUT
}
