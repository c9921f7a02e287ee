/*
 * Read-only view of a text message: its timestamp and its styled text.
 */
package com.velsarix.calltogether.chat_module.component.msg.txt;

import android.content.Context;

public interface TxtMsgVO {
    long getTimestamp();

    CharSequence getTxt(Context context, float textSize);
}
