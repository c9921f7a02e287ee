/*
 * Carries the data of a shared activity in a message, as public fields that Gson fills from and
 * writes to JSON by field name, tagged with the TYPE_JUSHARE code.
 */
package com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment;

import java.io.Serializable;
import java.util.List;

/**
 * Attachment about an activity in the message.
 */

public class JuShareAttachment extends CustomAttachment {
    public String juShareId;

    public int juState;

    public long juBeginTime;

    public int juEnrollNum;

    public String juNameColor;

    public String juNameBgColor;

    public List<Member> juLeaguers;

    public int juMaxLeaguerNum;

    public int juMinLeaguerNum;
    // icon
    public String juIcon;
    // activity category
    public String juCategory;
    // juction id
    public String juId;

    public JuShareAttachment() {
        super(ConstantAttachment.TYPE_JUSHARE);
    }

    /**
     * Serializable entry in juLeaguers, holding an avatar and nick for each listed member.
     */
    public static class Member implements Serializable {
        public String avatar;
        public String nick;
    }
}
