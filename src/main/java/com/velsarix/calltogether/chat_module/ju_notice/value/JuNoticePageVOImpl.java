/*
 * Adapts a JuPO to JuNoticePageVO: the notice text, a cursor index equal to its length (5 for a
 * five-character notice), and editability taken from ActivityIntroItem's enabled flag.
 */
package com.velsarix.calltogether.chat_module.ju_notice.value;

import com.velsarix.calltogether.chat_module.ju_detail.vo.intro.ActivityIntroItem;
import com.velsarix.calltogether.coredata.db.po.JuPO;

public final class JuNoticePageVOImpl implements JuNoticePageVO {

    private final JuPO juPO;

    public JuNoticePageVOImpl(JuPO juPO) {
        this.juPO = juPO;
    }

    @Override
    public String getJuNotice() {
        return juPO.getJuNotice();
    }

    @Override
    public int getSelectionIndex() {
        return juPO.getJuNotice().length();
    }

    @Override
    public boolean canEdit() {
        return new ActivityIntroItem(juPO).getItemEnabled();
    }
}
