/*
 * Read-only view of a ju's notice for the notice edit screen.
 */
package com.velsarix.calltogether.chat_module.ju_notice.value;

public interface JuNoticePageVO {

    String getJuNotice();

    int getSelectionIndex();

    boolean canEdit();
}
