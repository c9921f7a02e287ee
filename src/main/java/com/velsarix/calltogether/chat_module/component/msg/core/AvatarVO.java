/*
 * Supplies the name, avatar, badge and id data that the base view holder binds.
 */
package com.velsarix.calltogether.chat_module.component.msg.core;

public interface AvatarVO {
    CharSequence getShowName();

    String getNickName();

    String getAvatarUrl();

    String getAuthIconUrl();

    boolean displayCrown();

    String getFriendId();
}
