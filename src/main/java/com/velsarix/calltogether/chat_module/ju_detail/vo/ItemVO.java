/*
 * Describes one row of the group detail screen: its text, visibility, enabled state and the
 * current user's role.
 */
package com.velsarix.calltogether.chat_module.ju_detail.vo;

public interface ItemVO {
    String getContent();

    int getVisibility();

    boolean getItemEnabled();

    boolean isOwner();

    boolean isAdmin();
}
