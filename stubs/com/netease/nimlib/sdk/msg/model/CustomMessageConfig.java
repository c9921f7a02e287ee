// Stands in for NetEase NIM SDK's CustomMessageConfig (com.netease.nimlib.sdk.msg.model), which is not
// served: per-message settings. Kept with the message.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    /** prefix the push text with the sender's nickname */
    public boolean enablePushNick = true;
}
