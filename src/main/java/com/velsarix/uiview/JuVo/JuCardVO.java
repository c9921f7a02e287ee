/*
 * Lists what a ju card reads to draw itself: flags, title text and colors, icon, enrollment and
 * message summaries, unread badge, members, and the JuPO behind them.
 */
package com.velsarix.uiview.JuVo;

import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;

import java.util.List;

/**
 * 局卡片的展示数据
 */
public interface JuCardVO {

    boolean isTop();

    boolean isMute();

    String getTitle();

    int getTitleTxtColor();

    int getTitleBackgroundColor();

    String getTypeSrc();

    CharSequence getJuEnrollStatus();

    CharSequence getLatestMessageContent();

    int getUnreadCount();

    int getBadgeColor();

    List<JuLeaguer> getJuLeaguers();

    CharSequence getLatestMessageTimestamp();

    JuPO getWrapped();
}
