/*
 * Derives the kick screen's right-button state and confirm text from the selected member list it
 * wraps.
 */
package com.velsarix.calltogether.chat_module.ju_leaguer.kick_leaguer.vo;

import com.velsarix.calltogether.coredata.cathe.LeaguerNameResolver;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;

import java.util.List;
import java.util.Locale;

// 踢出成员页面vo实现类
public final class KickLeaguerPageImpl implements KickLeaguerPageVO {
    private final List<JuLeaguer> leaguers;

    public KickLeaguerPageImpl(List<JuLeaguer> leaguers) {
        this.leaguers = leaguers;
    }

    @Override
    public boolean rightBtnAvailable() {
        return leaguers != null && !leaguers.isEmpty();
    }

    @Override
    public String getRightBtnTxt() {
        // Example: three selected members give 完成(3), while a null or empty list gives plain 完成
        // and, through rightBtnAvailable, a hidden button.
        return leaguers != null && !leaguers.isEmpty() ?
                String.format(Locale.getDefault(), "完成(%d)", leaguers.size()) : "完成";
    }

    @Override
    public String getKickLeaguerAlertContent() {
        // Each name from LeaguerNameResolver is followed by a space, so members named A and B give
        // 确认要将 A B 移出局吗？
        StringBuilder builder = new StringBuilder();
        builder.append("确认要将").append(" ");
        for (JuLeaguer leaguer : leaguers) {
            builder.append(LeaguerNameResolver.resolveName(leaguer)).append(" ");
        }
        return builder.append("移出局吗？").toString();
    }
}
