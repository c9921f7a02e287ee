/*
 * Detail row with empty content. It is shown to the owner or an admin, except on a ju whose type
 * is 1, where no one sees it.
 */
package com.velsarix.calltogether.chat_module.ju_detail.vo.openInvite;

import android.view.View;

import com.velsarix.calltogether.chat_module.ju_detail.vo.AbstractItemVO;
import com.velsarix.calltogether.coredata.db.po.JuPO;

public final class PrivateManageItem extends AbstractItemVO {
    public PrivateManageItem(JuPO ju) {
        super(ju);
    }

    @Override
    public String getContent() {
        return "";
    }

    @Override
    public int getVisibility() {
        // hidden for ju type 1 and for members who are neither owner nor admin
        return ju.getJuType().intValue() != 1 && (isOwner() || isAdmin()) ?
                View.VISIBLE : View.GONE;
    }

    @Override
    public boolean getItemEnabled() {
        // Admins can see the row, because visibility allows them, but only the owner gets it
        // enabled.
        return isOwner();
    }
}
