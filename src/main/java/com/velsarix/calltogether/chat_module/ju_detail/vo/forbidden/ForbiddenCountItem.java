/*
 * Row for the ju's forbidden count, shown when isOwner() or isAdmin() is true but enabled only for
 * an owner.
 */
package com.velsarix.calltogether.chat_module.ju_detail.vo.forbidden;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import com.velsarix.calltogether.chat_module.ju_detail.vo.AbstractItemVO;
import com.velsarix.calltogether.coredata.db.po.JuPO;

import java.util.Locale;

public final class ForbiddenCountItem extends AbstractItemVO {

    public ForbiddenCountItem(final JuPO ju) {
        super(ju);
    }

    @Override
    public String getContent() {
        // Zero reads 不限制 (no limit); any other count reads 已选择 N 人, e.g. 2 gives 已选择 2 人.
        return ju.getForbiddenCount() == 0 ? "不限制" : String.format(Locale.getDefault(), "已选择 %d 人", ju.getForbiddenCount());
    }

    @Override
    public int getVisibility() {
        return !isOwner() && !isAdmin() ? GONE : VISIBLE;
    }

    @Override
    public boolean getItemEnabled() {
        return isOwner();
    }
}
