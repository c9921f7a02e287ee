/*
 * Implements JuDetailVO over a single JuPO, and every getter builds a new item object from that
 * same record on each call. Item objects are never kept or cached here. Getter names and item
 * class names do not always match, and two getters return the same item type. Because the class is
 * Serializable and holds the JuPO in a non-transient field, serializing it also writes that
 * record, which must itself be serializable.
 */
package com.velsarix.calltogether.chat_module.ju_detail.vo;

import com.velsarix.calltogether.chat_module.ju_detail.vo.address.AddressItem;
import com.velsarix.calltogether.chat_module.ju_detail.vo.admin.AdminOptionItem;
import com.velsarix.calltogether.chat_module.ju_detail.vo.album.AlbumItem;
import com.velsarix.calltogether.chat_module.ju_detail.vo.allow.AllowableCountItem;
import com.velsarix.calltogether.chat_module.ju_detail.vo.category.CategoryItem2;
import com.velsarix.calltogether.chat_module.ju_detail.vo.exitJu.QuitItem;
import com.velsarix.calltogether.chat_module.ju_detail.vo.forbidden.ForbiddenCountItem;
import com.velsarix.calltogether.chat_module.ju_detail.vo.leaguer.LeaguersItem;
import com.velsarix.calltogether.chat_module.ju_detail.vo.memo.MemoItem2;
import com.velsarix.calltogether.chat_module.ju_detail.vo.intro.ActivityIntroItem;
import com.velsarix.calltogether.chat_module.ju_detail.vo.open_invite.OpenInviteItem;
import com.velsarix.calltogether.chat_module.ju_detail.vo.invite_visibility.InviteVisibilityItem;
import com.velsarix.calltogether.chat_module.ju_detail.vo.pin.PinItem;
import com.velsarix.calltogether.chat_module.ju_detail.vo.title.TitleItem;
import com.velsarix.calltogether.chat_module.ju_detail.vo.type.JuTypeItem;
import com.velsarix.calltogether.coredata.db.po.JuPO;

import java.io.Serializable;

/**
 * 将JuPO对象封装为JuDetail列表所需对象的适配器，每项ItemVO负责一项封装
 */
public final class JuDetailVOAdapter implements JuDetailVO, Serializable {

    /**
     * This is the only state: it is set once and shared by every item this class creates.
     */
    private final JuPO mJuPO;
    /**
     * Fixed id for the serialized form, so changing it makes instances serialized earlier
     * unreadable.
     */
    private static final long serialVersionUID = 307911990117572844L;

    public JuDetailVOAdapter(JuPO juPO) {
        mJuPO = juPO;
    }

    @Override
    public ItemVO getShareItem() {
        // The share row is built as an InviteVisibilityItem.
        return new InviteVisibilityItem(mJuPO);
    }

    @Override
    public ItemVO getTitleItem() {
        return new TitleItem(mJuPO);
    }

    @Override
    public ItemVO getQRCodeItem() {
        // The QR code row uses OpenInviteItem, while getOpenInviteItem below uses
        // PrivateManageItem.
        return new OpenInviteItem(mJuPO);
    }

    @Override
    public ItemVO getTypeItem() {
        return new JuTypeItem(mJuPO);
    }

    @Override
    public ItemVO getCategoryItem() {
        return new CategoryItem2(mJuPO);
    }

    @Override
    public ItemVO getBeginTimeItem() {
        return new com.velsarix.calltogether.chat_module.ju_detail.vo.beginTime.BeginTimeItem(mJuPO);
    }

    @Override
    public ItemVO getAddressItem() {
        return new AddressItem(mJuPO);
    }

    @Override
    public ItemVO getPeopleItem() {
        return new com.velsarix.calltogether.chat_module.ju_detail.vo.leaguerrange.LeaguerRangeItem(mJuPO);
    }

    @Override
    public ItemVO getMemoItem() {
        return new MemoItem2(mJuPO);
    }

    @Override
    public ItemVO getAlbumItem() {
        return new AlbumItem(mJuPO);
    }

    @Override
    public ItemVO getNoticeItem() {
        // The notice row is built as an ActivityIntroItem.
        return new ActivityIntroItem(mJuPO);
    }

    @Override
    public ItemVO getLeaguerItem() {
        return new LeaguersItem(mJuPO);
    }

    @Override
    public ItemVO getEnrollEndTimeItem() {
        return new com.velsarix.calltogether.chat_module.ju_detail.vo.beginTime.EnrollEndTimeItem(mJuPO);
    }

    @Override
    public ItemVO getOpenInviteItem() {
        return new com.velsarix.calltogether.chat_module.ju_detail.vo.openInvite.PrivateManageItem(mJuPO);
    }

    @Override
    public ItemVO getNeedApplyItem() {
        // The need-apply row uses HiddenUnlessManagerItem.
        return new com.velsarix.calltogether.chat_module.ju_detail.vo.manager_only.HiddenUnlessManagerItem(mJuPO);
    }

    @Override
    public ItemVO getAllowItem() {
        return new AllowableCountItem(mJuPO);
    }

    @Override
    public ItemVO getForbiddenItem() {
        return new ForbiddenCountItem(mJuPO);
    }

    @Override
    public ItemVO getSetAdminItem() {
        // The set-admin row uses SelectedMembersItem, and the transfer-owner row below uses
        // OwnerOnlyItem.
        return new com.velsarix.calltogether.chat_module.ju_detail.vo.selected_members.SelectedMembersItem(mJuPO);
    }

    @Override
    public ItemVO getTransferOwnerItem() {
        return new com.velsarix.calltogether.chat_module.ju_detail.vo.owner_only.OwnerOnlyItem(mJuPO);
    }

    @Override
    public ItemVO getDisturbItem() {
        // The do-not-disturb and dismiss rows both return OwnerBlankItem, so the same class builds
        // both rows.
        return new com.velsarix.calltogether.chat_module.ju_detail.vo.disturb.OwnerBlankItem(mJuPO);
    }

    @Override
    public ItemVO getStickItem() {
        return new PinItem(mJuPO);
    }

    @Override
    public ItemVO getExitJuItem() {
        return new QuitItem(mJuPO);
    }

    @Override
    public ItemVO getDismissJuItem() {
        // Uses the same class as getDisturbItem, built from the same JuPO.
        return new com.velsarix.calltogether.chat_module.ju_detail.vo.disturb.OwnerBlankItem(mJuPO);
    }

    @Override
    public ItemVO getAdminOptionItem() {
        return new AdminOptionItem(mJuPO);
    }

    @Override
    public JuPO getWrapperData() {
        // Returns the JuPO passed to the constructor itself, not a copy.
        return mJuPO;
    }
}
