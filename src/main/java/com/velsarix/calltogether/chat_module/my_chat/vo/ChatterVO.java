package com.velsarix.calltogether.chat_module.my_chat.vo;

public interface ChatterVO {
    CharSequence getLastMsgContent();

    String getLastMsgTime();

    int getBadgeNum();

    int getBadgeColor();

    boolean isMsgVisible();

    boolean isTop();

    boolean isMute();
}
