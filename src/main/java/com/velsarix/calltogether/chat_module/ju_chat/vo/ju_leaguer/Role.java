/*
 * Member roles paired with the numeric codes that JuLeaguerVOImpl maps from.
 */
package com.velsarix.calltogether.chat_module.ju_chat.vo.ju_leaguer;

public enum  Role{
    INVITEE(0),
    Owner(1),
    Admin(2),
    User(3);

    Role(int code) {
        this.mCode = code;
    }

     private final int mCode;

    public int getCode() {
        return mCode;
    }
}
