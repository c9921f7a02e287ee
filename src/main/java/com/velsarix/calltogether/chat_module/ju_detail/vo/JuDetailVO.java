/*
 * Supplies one ItemVO per row of the group detail screen, covering sharing, title, schedule,
 * members and settings through to the exit, dismiss and admin options, plus the JuPO the rows come
 * from.
 */
package com.velsarix.calltogether.chat_module.ju_detail.vo;

import com.velsarix.calltogether.coredata.db.po.JuPO;

public interface JuDetailVO {
    ItemVO getShareItem();

    ItemVO getTitleItem();

    ItemVO getQRCodeItem();

    ItemVO getTypeItem();

    ItemVO getCategoryItem();

    ItemVO getBeginTimeItem();

    ItemVO getEnrollEndTimeItem();

    ItemVO getAddressItem();

    ItemVO getPeopleItem();

    ItemVO getMemoItem();

    ItemVO getNoticeItem();

    ItemVO getAlbumItem();

    ItemVO getLeaguerItem();

    ItemVO getOpenInviteItem();

    ItemVO getNeedApplyItem();

    ItemVO getAllowItem();

    ItemVO getForbiddenItem();

    ItemVO getSetAdminItem();

    ItemVO getTransferOwnerItem();

    ItemVO getDisturbItem();

    ItemVO getStickItem();

    ItemVO getExitJuItem();

    ItemVO getDismissJuItem();

    ItemVO getAdminOptionItem();

    /**
     * Returns the underlying group record that the items read from.
     */
    JuPO getWrapperData();
}
