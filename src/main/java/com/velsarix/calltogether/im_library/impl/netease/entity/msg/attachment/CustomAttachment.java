/*
 * Base for custom message attachments: each subclass fixes its type code in the constructor, and
 * toJson serializes the whole object with Gson, including that type field.
 */
package com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * Custom attachment implements {@link MsgAttachment}.
 */

public abstract class CustomAttachment implements MsgAttachment {
    protected int type;

    CustomAttachment(int type) {
        this.type = type;
    }

    @Override
    public String toJson(boolean b) {
        // The boolean argument is ignored; the output always carries the "type" key that
        // CustomAttachmentParser switches on.
        return new Gson().toJson(this);
    }
}
