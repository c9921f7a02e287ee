/*
 * Copies a JuBase network object field by field into a new JuPO database object. The address,
 * category and parent category are flattened into prefixed columns, and the lists and counts are
 * passed through unchanged. Owner, creator and album are not set, so this suits only data that
 * carries no per-user state.
 */
package com.velsarix.calltogether.coredata.service.mapper;

import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;

public class JuBaseMapper {

    /**
     * Builds a fresh JuPO on every call and does no lookup. dto.address, dto.category and
     * dto.category.parent are dereferenced directly, so each must be non-null or this throws a
     * NullPointerException.
     */
    public static JuPO toJuPo(JuBase dto) {
        JuPO juPO = new JuPO();

        juPO.setJuId(dto.id);
        juPO.setJuAddressId(dto.address.id);
        juPO.setJuAddressTitle(dto.address.title);
        juPO.setJuAddressAddress(dto.address.address);
        juPO.setJuAddressLat(dto.address.lat);
        juPO.setJuAddressLng(dto.address.lng);
        juPO.setJuAddressRCode(dto.address.rCode);
        juPO.setJuAddressDesc(dto.address.desc);
        juPO.setJuAddressFullRegion(dto.address.fullRegion);

        juPO.setJuBeginTime(dto.beginTime);
        juPO.setJuType(dto.type);
        juPO.setOpenInvite(dto.openInvite);
        juPO.setNeedApply(dto.needApply);
        juPO.setCredit(dto.credit);
        juPO.setMinLeaguerNum(dto.minLeaguerNum);
        juPO.setMaxLeaguerNum(dto.maxLeaguerNum);

        juPO.setJuTitle(dto.title);

        juPO.setJuNotice(dto.notice);

        juPO.setRelationOfJu(dto.relationOfUJ);

        juPO.setJuCategoryId(dto.category.id);
        juPO.setJuCategoryName(dto.category.name);
        juPO.setJuCategoryIcon(dto.category.icon);
        juPO.setJuCategoryBgImage(dto.category.bgImage);
        juPO.setJuCategoryParentId(dto.category.parent.id);
        juPO.setJuCategoryParentName(dto.category.parent.name);
        juPO.setJuCategoryParentNameColor(dto.category.parent.nameColor);
        juPO.setJuCategoryParentNameBgColor(dto.category.parent.nameBgColor);
        juPO.setJuCategoryParentBgColorL(dto.category.parent.bgColorL);
        juPO.setJuCategoryParentBgColorR(dto.category.parent.bgColorR);

        juPO.setTeamId(dto.tid);

        juPO.setJuStatus(dto.status);

        // The success tip is cleared only for statuses below 3. For example, status 2 sets it to
        // false. For status 3 or above it stays at whatever default a new JuPO has.
        if (dto.status < 3) {
            juPO.setSuccessTip(false);
        }

        juPO.setJuEnrollEndTime(dto.enrollEndTime);
        juPO.setEnrollNum(dto.enrollNum);

        juPO.setMemoNum(dto.memoNum);

        juPO.setJuLeaguers(dto.juLeaguers);
        juPO.setAllowableUsers(dto.allowableUsers);
        juPO.setAllowableTags(dto.allowableTags);
        juPO.setAllowableCount(dto.allowableCount);

        juPO.setForbiddenTags(dto.forbiddenTags);
        juPO.setForbiddenUsers(dto.forbiddenUsers);
        juPO.setForbiddenCount(dto.forbiddenCount);

        return juPO;
    }
}
