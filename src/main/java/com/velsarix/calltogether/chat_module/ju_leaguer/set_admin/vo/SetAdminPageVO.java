/*
 * Page state behind the admin screen's right-hand button and its confirm dialog.
 */
package com.velsarix.calltogether.chat_module.ju_leaguer.set_admin.vo;

import java.util.List;

public interface SetAdminPageVO {

    boolean rightBtnAvailable();

    String getRightBtnTxt();

    List<String> getSetAdminAlertContent();

}
