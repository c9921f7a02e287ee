/*
 * Detail row that shows how many admins the ju has. It is visible and editable only for the owner.
 */
package com.velsarix.calltogether.chat_module.ju_detail.vo.selected_members;

import android.view.View;

import com.velsarix.calltogether.chat_module.ju_detail.vo.AbstractItemVO;
import com.velsarix.calltogether.coredata.db.po.JuPO;

import java.util.Locale;

public final class SelectedMembersItem extends AbstractItemVO {

    public SelectedMembersItem(JuPO ju) {
        super(ju);
    }

    @Override
    public String getContent() {
        int admins = getAdmins().size();
        // The count comes from getAdmins().size(). With 0 admins the row shows a prompt; with 3
        // the format gives "3 人", with the digits rendered for the device's default locale.
        return admins == 0 ? "请选择" :
                String.format(Locale.getDefault(), "%d 人", admins);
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
