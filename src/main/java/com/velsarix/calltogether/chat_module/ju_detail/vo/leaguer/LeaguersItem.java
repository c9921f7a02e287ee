/*
 * Row listing participants, with text 参与者（N） where N is the size of getJuLeaguers(), e.g. four
 * leaguers give 参与者（4）; it is always visible and always enabled, and the list must be non-null.
 */
package com.velsarix.calltogether.chat_module.ju_detail.vo.leaguer;

import static android.view.View.VISIBLE;

import com.velsarix.calltogether.chat_module.ju_detail.vo.AbstractItemVO;
import com.velsarix.calltogether.coredata.db.po.JuPO;

import java.util.Locale;

public final class LeaguersItem extends AbstractItemVO {
    public LeaguersItem(final JuPO ju) {
        super(ju);
    }

    @Override
    public String getContent() {
        return String.format(Locale.getDefault(), "参与者（%d）", ju.getJuLeaguers().size());
    }

    @Override
    public int getVisibility() {
        return VISIBLE;
    }

    @Override
    public boolean getItemEnabled() {
        return true;
    }
}
