/*
 * Holds a tip notification, tagged with the TYPE_TIP code, as public fields that Gson fills from
 * JSON by name.
 */
package com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment;

public class SelfDefineNotificationAttachment extends CustomAttachment {
    public static final String reAddFriend = "reAddFriend";
    public String tip;
    public String link;
    public int linkStart;
    public int linkEnd;
    public boolean refresh;
    public String linkCmd;

    public SelfDefineNotificationAttachment() {
        super(ConstantAttachment.TYPE_TIP);
    }
}
