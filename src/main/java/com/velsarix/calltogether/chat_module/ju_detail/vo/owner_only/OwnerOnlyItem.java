/*
 * Detail row with empty content that only the owner sees and only the owner can use. For anyone
 * else it is GONE and disabled.
 */
package com.velsarix.calltogether.chat_module.ju_detail.vo.owner_only;

import android.view.View;

import com.velsarix.calltogether.chat_module.ju_detail.vo.AbstractItemVO;
import com.velsarix.calltogether.coredata.db.po.JuPO;

public final class OwnerOnlyItem extends AbstractItemVO {
    public OwnerOnlyItem(JuPO ju) {
        super(ju);
    }

    @Override
    public String getContent() {
        return "";
    }

    @Override
    public int getVisibility() {
        return isOwner() ? View.VISIBLE : View.GONE;
    }

    @Override
    public boolean getItemEnabled() {
        return isOwner();
    }
}
