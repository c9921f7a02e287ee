/*
 * Contract for the kick screen's right button and confirm-dialog text.
 */
package com.velsarix.calltogether.chat_module.ju_leaguer.kick_leaguer.vo;

// 踢出成员页面vo
public interface KickLeaguerPageVO {
    boolean rightBtnAvailable();

    String getRightBtnTxt();

    String getKickLeaguerAlertContent();
}
