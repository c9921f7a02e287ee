/*
 * Row labelled 退出该局 whose visibility and enabled state both follow isOwner(): shown and enabled
 * for an owner, GONE and disabled otherwise, so isAdmin() plays no part here.
 */
package com.velsarix.calltogether.chat_module.ju_detail.vo.exitJu;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import com.velsarix.calltogether.chat_module.ju_detail.vo.AbstractItemVO;
import com.velsarix.calltogether.coredata.db.po.JuPO;

public final class QuitItem extends AbstractItemVO {

    public QuitItem(final JuPO ju) {
        super(ju);
    }

    @Override
    public String getContent() {
        return "退出该局";
    }

    @Override
    public int getVisibility() {
        return isOwner() ? VISIBLE : GONE;
    }

    @Override
    public boolean getItemEnabled() {
        return isOwner();
    }
}
