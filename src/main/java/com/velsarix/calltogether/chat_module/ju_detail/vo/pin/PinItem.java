/*
 * Detail row with a fixed label. It is always visible and always enabled, whatever the viewer's
 * role.
 */
package com.velsarix.calltogether.chat_module.ju_detail.vo.pin;

import android.view.View;

import com.velsarix.calltogether.chat_module.ju_detail.vo.AbstractItemVO;
import com.velsarix.calltogether.coredata.db.po.JuPO;

public final class PinItem extends AbstractItemVO {

    public PinItem(JuPO ju) {
        super(ju);
    }

    @Override
    public String getContent() {
        return "置顶该局";
    }

    @Override
    public int getVisibility() {
        return View.VISIBLE;
    }

    @Override
    public boolean getItemEnabled() {
        return true;
    }
}
