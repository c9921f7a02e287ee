/*
 * Detail row with empty content that is visible and enabled only when isOwner() or isAdmin() is
 * true. Both getters use the same test, so it is never shown disabled.
 */
package com.velsarix.calltogether.chat_module.ju_detail.vo.manager_only;

import android.view.View;

import com.velsarix.calltogether.chat_module.ju_detail.vo.AbstractItemVO;
import com.velsarix.calltogether.coredata.db.po.JuPO;

public final class HiddenUnlessManagerItem extends AbstractItemVO {

    public HiddenUnlessManagerItem(JuPO ju) {
        super(ju);
    }

    @Override
    public String getContent() {
        return "";
    }

    @Override
    public int getVisibility() {
        return (isOwner() || isAdmin()) ? View.VISIBLE : View.GONE;
    }

    @Override
    public boolean getItemEnabled() {
        return isOwner() || isAdmin();
    }
}
