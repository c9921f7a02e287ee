/*
 * Detail row with empty content. It is visible when open invite is on or the viewer is the owner
 * or an admin, and it is always enabled. Its rules match the invite visibility row exactly.
 */
package com.velsarix.calltogether.chat_module.ju_detail.vo.open_invite;

import android.view.View;

import com.velsarix.calltogether.chat_module.ju_detail.vo.AbstractItemVO;
import com.velsarix.calltogether.coredata.db.po.JuPO;

public final class OpenInviteItem extends AbstractItemVO {
    public OpenInviteItem(JuPO ju) {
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
        return true;
    }
}
