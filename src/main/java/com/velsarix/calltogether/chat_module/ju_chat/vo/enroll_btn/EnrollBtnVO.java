/*
 * Describes an enroll button's look: fill and text colors, title, enabled state, visibility.
 */
package com.velsarix.calltogether.chat_module.ju_chat.vo.enroll_btn;

public interface EnrollBtnVO {
    int solidColor();
    int textColor();
    CharSequence title();
    boolean isEnabled();
    int visibility();
}
