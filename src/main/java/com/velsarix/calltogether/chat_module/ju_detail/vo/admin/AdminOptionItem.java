/*
 * Fixed row labelled 管理员选项 (admin options), shown only when isOwner() or isAdmin() returns true
 * and hidden with GONE otherwise; getItemEnabled returns false in every case.
 */
package com.velsarix.calltogether.chat_module.ju_detail.vo.admin;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import com.velsarix.calltogether.chat_module.ju_detail.vo.AbstractItemVO;
import com.velsarix.calltogether.coredata.db.po.JuPO;

public final class AdminOptionItem extends AbstractItemVO {
    public AdminOptionItem(final JuPO ju) {
        super(ju);
    }

    @Override
    public String getContent() {
        return "管理员选项";
    }

    @Override
    public int getVisibility() {
        return !isOwner() && !isAdmin() ? GONE : VISIBLE;
    }

    @Override
    public boolean getItemEnabled() {
        return false;
    }
}
