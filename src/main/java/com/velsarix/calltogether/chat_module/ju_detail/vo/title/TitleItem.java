/*
 * Detail row for the ju's title. It shows a placeholder when no title is set, is always visible,
 * and can be edited by the owner or an admin.
 */
package com.velsarix.calltogether.chat_module.ju_detail.vo.title;

import android.text.TextUtils;
import android.view.View;

import com.velsarix.calltogether.chat_module.ju_detail.vo.AbstractItemVO;
import com.velsarix.calltogether.coredata.db.po.JuPO;

public final class TitleItem extends AbstractItemVO {

    public TitleItem(JuPO ju) {
        super(ju);
    }

    @Override
    public String getContent() {
        String juTitle = ju.getJuTitle();
        // TextUtils.isEmpty is true for both null and "", so either one shows the placeholder
        // instead of an empty row.
        return TextUtils.isEmpty(juTitle) ? "未设置" : juTitle;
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
