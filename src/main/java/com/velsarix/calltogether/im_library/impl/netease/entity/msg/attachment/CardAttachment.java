package com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment;

/**
 * A contact card: the user it shows.
 */
public class CardAttachment extends CustomAttachment {

    /**
     * Gson binds the private fields directly by name, not through the accessors. Renaming a field
     * changes the JSON key.
     */
    private String cId;

    private String cName;

    private String cAvatar;

    private String cVIcon;

    /**
     * -1 unknown or hidden, 0 male, otherwise female.
     */
    private int cSex;

    /**
     * The no-arg constructor is required for Gson and stamps type TYPE_CARD.
     */
    public CardAttachment() {
        super(ConstantAttachment.TYPE_CARD);
    }

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getcAvatar() {
        return cAvatar;
    }

    public void setcAvatar(String cAvatar) {
        this.cAvatar = cAvatar;
    }

    public String getcVIcon() {
        return cVIcon;
    }

    public void setcVIcon(String cVIcon) {
        this.cVIcon = cVIcon;
    }

    public int getcSex() {
        return cSex;
    }

    public void setcSex(int cSex) {
        this.cSex = cSex;
    }
}
