/*
 * Row with empty text that appears only when isOwner() returns true and is hidden with GONE for
 * everyone else; when shown it is always enabled, and its content is always the empty string.
 */
package com.velsarix.calltogether.chat_module.ju_detail.vo.disturb;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import com.velsarix.calltogether.chat_module.ju_detail.vo.AbstractItemVO;
import com.velsarix.calltogether.coredata.db.po.JuPO;

public final class OwnerBlankItem extends AbstractItemVO {

    public OwnerBlankItem(final JuPO ju) {
        super(ju);
    }

    @Override
    public String getContent() {
        return "";
    }

    @Override
    public int getVisibility() {
        return isOwner() ? VISIBLE : GONE;
    }

    @Override
    public boolean getItemEnabled() {
        return true;
    }
}
