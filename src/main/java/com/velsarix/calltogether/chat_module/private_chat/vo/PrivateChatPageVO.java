/*
 * Supplies the title text shown on a private chat page.
 */
package com.velsarix.calltogether.chat_module.private_chat.vo;

public interface PrivateChatPageVO {

    CharSequence getTitle();
}
