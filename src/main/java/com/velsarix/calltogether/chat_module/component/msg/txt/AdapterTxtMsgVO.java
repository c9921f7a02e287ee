/*
 * Adapts an IMMsgAdapter to TxtMsgVO: the timestamp is passed straight through, and the content
 * becomes a spannable with emoji rendered by the shared EmojiManager.
 */
package com.velsarix.calltogether.chat_module.component.msg.txt;

import android.content.Context;
import android.text.SpannableString;

import com.velsarix.calltogether.chat_module.session.module.input.emoji.EmojiManager;
import com.velsarix.calltogether.im_library.core.entity.msg.adapter.IMMsgAdapter;

public final class AdapterTxtMsgVO implements TxtMsgVO{
    private final IMMsgAdapter adapter;

    public AdapterTxtMsgVO(IMMsgAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public long getTimestamp() {
        return adapter.getTime();
    }

    @Override
    public CharSequence getTxt(Context context, float textSize) {
        // A new SpannableString is built on every call, so EmojiManager never changes the
        // adapter's content, and each call uses the caller's current text size.
        SpannableString string = new SpannableString(adapter.getContent());
        return EmojiManager.getInstance().toSpannable(context, string, textSize);
    }
}
