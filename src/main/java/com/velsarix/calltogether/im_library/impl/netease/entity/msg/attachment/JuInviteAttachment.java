package com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment;

/**
 * Attachment about invate join a activity in the message.
 */

public class JuInviteAttachment extends CustomAttachment {
    /**
     * Gson fills these public fields by name, so renaming one breaks reading existing messages.
     */
    public String juInviteId;

    public String juNameColor;

    public String juNameBgColor;

    public long juBeginTime;
    // icon
    public String juIcon;
    // activity category
    public String juCategory;
    // juction id
    public String juId;
    // sender id
    public String juSenderId;
    // sender name
    public String juSenderName;

    /**
     * The no-arg constructor is required for Gson and fixes type to TYPE_JUINVITE.
     */
    public JuInviteAttachment() {
        super(ConstantAttachment.TYPE_JUINVITE);
    }
}
