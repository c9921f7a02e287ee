/*
 * Holds the integer type codes that CustomAttachmentParser reads from the "type" JSON key to
 * choose an attachment subclass.
 */
package com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment;

/**
 * Represent different type of custom attachment.
 */

public class ConstantAttachment {
    public static final int TYPE_TIP = 0;
    public static final int TYPE_CARD = 1;
    public static final int TYPE_LOCATION = 2;
    public static final int TYPE_JUSHARE = 3;
    public static final int TYPE_VOTE = 4;
    public static final int TYPE_JUINVITE = 5;
    /**
     * The parser returns null for this code before trying any subclass.
     */
    public static final int TYPE_UNKNOWN = -1;
}
