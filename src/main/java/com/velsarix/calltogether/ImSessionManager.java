/*
 * Switches the IM service's notifications for incoming messages on and off, following the app's
 * push setting.
 */
package com.velsarix.calltogether;

import com.netease.nimlib.sdk.NIMClient;

public final class ImSessionManager {

    private static final ImSessionManager instance = new ImSessionManager();

    public static ImSessionManager getInstance() {
        return instance;
    }

    private ImSessionManager() {
    }

    public void setActive(boolean active) {
        NIMClient.toggleNotification(active);
    }
}
