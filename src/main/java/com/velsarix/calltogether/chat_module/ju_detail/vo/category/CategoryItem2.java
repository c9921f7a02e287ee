/*
 * Row showing the ju's category name, always visible and enabled only when isOwner() or isAdmin()
 * returns true.
 */
package com.velsarix.calltogether.chat_module.ju_detail.vo.category;

import static android.view.View.VISIBLE;

import android.text.TextUtils;

import com.velsarix.calltogether.chat_module.ju_detail.vo.AbstractItemVO;
import com.velsarix.calltogether.coredata.db.po.JuPO;

public final class CategoryItem2 extends AbstractItemVO {
    public CategoryItem2(final JuPO ju) {
        super(ju);
    }

    @Override
    public String getContent() {
        // A null or empty name gives the empty string, so this method never returns null.
        return !TextUtils.isEmpty(ju.getJuCategoryName()) ? ju.getJuCategoryName() : "";
    }

    @Override
    public int getVisibility() {
        return VISIBLE;
    }

    @Override
    public boolean getItemEnabled() {
        return isOwner() || isAdmin();
    }
}
