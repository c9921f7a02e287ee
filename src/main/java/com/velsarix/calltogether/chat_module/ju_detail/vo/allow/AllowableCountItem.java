/*
 * Row for the ju's allowable count: zero reads 不限制 (no limit) and any other value reads 已选择 N 人,
 * e.g. 3 gives 已选择 3 人.
 */
package com.velsarix.calltogether.chat_module.ju_detail.vo.allow;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import com.velsarix.calltogether.chat_module.ju_detail.vo.AbstractItemVO;
import com.velsarix.calltogether.coredata.db.po.JuPO;

import java.util.Locale;

public final class AllowableCountItem extends AbstractItemVO {

    public AllowableCountItem(final JuPO ju) {
        super(ju);
    }

    @Override
    public String getContent() {
        return ju.getAllowableCount() == 0 ? "不限制" : String.format(Locale.getDefault(), "已选择 %d 人", ju.getAllowableCount());
    }

    @Override
    public int getVisibility() {
        // Shown only when getJuType() is 2 and isOwner() or isAdmin() is true; an admin sees the
        // row, but only isOwner() enables it.
        return ju.getJuType() == 2 && (isOwner() || isAdmin()) ? VISIBLE : GONE;
    }

    @Override
    public boolean getItemEnabled() {
        return isOwner();
    }
}
