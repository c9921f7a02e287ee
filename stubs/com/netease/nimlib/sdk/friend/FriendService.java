// Stands in for NetEase NIM SDK's FriendService (com.netease.nimlib.sdk.friend), which is not served:
// the per-account "notify me of messages" flags, kept on this device.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;

public interface FriendService {
    InvocationFuture<Void> setMessageNotify(String account, boolean notify);

    /** true unless turned off */
    boolean isNeedMessageNotify(String account);
}
