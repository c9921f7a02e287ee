/*
 * Row describing the ju's minimum and maximum leaguer numbers, always visible and enabled when
 * isOwner() or isAdmin() returns true.
 */
package com.velsarix.calltogether.chat_module.ju_detail.vo.leaguerrange;

import static android.view.View.VISIBLE;

import com.velsarix.calltogether.chat_module.ju_detail.vo.AbstractItemVO;
import com.velsarix.calltogether.coredata.db.po.JuPO;

import java.util.Locale;

public final class LeaguerRangeItem extends AbstractItemVO {

    /**
     * Both bounds are copied in the constructor, so getContent shows the values as they were when
     * this item was built.
     */
    private final int minLeaguerNum;
    private final int maxLeaguerNum;

    public LeaguerRangeItem(final JuPO ju) {
        super(ju);
        this.minLeaguerNum = ju.getMinLeaguerNum();
        this.maxLeaguerNum = ju.getMaxLeaguerNum();
    }

    @Override
    public String getContent() {
        // Checked in order: a maximum of 0 or less gives 至少 N 人 from the minimum, even 0; then a
        // minimum of 0 gives empty text; then 4 and 4 give 4 人成局且最多 4 人, while 3 and 8 give 3
        // 人成局，最多 8 人.
        if (maxLeaguerNum <= 0) return String.format(Locale.getDefault(), "至少 %d 人", minLeaguerNum);

        if (minLeaguerNum == 0) return "";

        return minLeaguerNum == maxLeaguerNum ? String.format(Locale.getDefault(), "%d 人成局且最多 %d 人", minLeaguerNum, maxLeaguerNum)
                : String.format(Locale.getDefault(), "%d 人成局，最多 %d 人", minLeaguerNum, maxLeaguerNum);
    }

    @Override
    public int getVisibility() {
        return VISIBLE;
    }

    @Override
    public boolean getItemEnabled() {
        return isOwner() || isAdmin();
    }
}
