/*
 * Detail row whose text is a fixed label, not a value read from the ju. It is always visible and
 * can be edited by the owner or an admin.
 */
package com.velsarix.calltogether.chat_module.ju_detail.vo.intro;

import android.view.View;

import com.velsarix.calltogether.chat_module.ju_detail.vo.AbstractItemVO;
import com.velsarix.calltogether.coredata.db.po.JuPO;

public final class ActivityIntroItem extends AbstractItemVO {
    public ActivityIntroItem(JuPO ju) {
        super(ju);
    }

    @Override
    public String getContent() {
        return "活动介绍";
    }

    @Override
    public int getVisibility() {
        return View.VISIBLE;
    }

    @Override
    public boolean getItemEnabled() {
        return isOwner() || isAdmin();
    }
}
