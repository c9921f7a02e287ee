/*
 * Detail row with empty content, shown to every viewer when the ju has open invite on and
 * otherwise only to the owner or an admin. It is enabled for anyone who can see it.
 */
package com.velsarix.calltogether.chat_module.ju_detail.vo.invite_visibility;

import android.view.View;

import com.velsarix.calltogether.chat_module.ju_detail.vo.AbstractItemVO;
import com.velsarix.calltogether.coredata.db.po.JuPO;

public final class InviteVisibilityItem extends AbstractItemVO {

    public InviteVisibilityItem(JuPO ju) {
        super(ju);
    }

    @Override
    public String getContent() {
        return "";
    }

    @Override
    public int getVisibility() {
        return ju.getOpenInvite() || isOwner() || isAdmin() ? View.VISIBLE : View.GONE;
    }

    @Override
    public boolean getItemEnabled() {
        // Returns true with no role check, so a plain member on an open-invite ju gets an enabled
        // row.
        return true;
    }
}
