/*
 * Detail row that turns the numeric ju type into a label. It is always visible, and only the owner
 * can edit it.
 */
package com.velsarix.calltogether.chat_module.ju_detail.vo.type;

import android.view.View;

import com.velsarix.calltogether.chat_module.ju_detail.vo.AbstractItemVO;
import com.velsarix.calltogether.coredata.db.po.JuPO;

public final class JuTypeItem extends AbstractItemVO {

    public JuTypeItem(JuPO ju) {
        super(ju);
    }

    @Override
    public String getContent() {
        // getJuType() is unboxed for the switch. Types 1, 2 and 3 each map to a label, and any
        // other number gives an empty string rather than an error.
        switch (ju.getJuType()) {
            case 1:
                return "公开局";
            case 2:
                return "好友局";
            case 3:
                return "私密局";
            default:
                return "";
        }
    }

    @Override
    public int getVisibility() {
        return View.VISIBLE;
    }

    @Override
    public boolean getItemEnabled() {
        return isOwner();
    }
}
