/*
 * Selection state of a list item, checked, unchecked or disabled, readable and settable.
 */
package com.velsarix.calltogether.chat_module.ju_chat.vo.ju_leaguer;

public interface StatusVO {
    enum Status {
        checked, unchecked, disabled
    }

    void setStatus(Status status);

    Status getStatus();
}
