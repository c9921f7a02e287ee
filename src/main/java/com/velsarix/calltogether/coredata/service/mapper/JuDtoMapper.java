/*
 * Turns a JuDTO into a JuPO by updating the row already stored for the same ju id, or a new object
 * when none exists. It stamps the current session user as owner and takes the creator from the
 * member list. It then overwrites every base field from dto.base. Because the existing row is
 * reused, fields this mapper never sets, such as invitees, keep their stored values. The mapper
 * reads the database on the calling thread.
 */
package com.velsarix.calltogether.coredata.service.mapper;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.db.store.JuStore;
import com.velsarix.calltogether.coredata.network.dto.ju.JuDTO;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;

public final class JuDtoMapper {

    /**
     * The lookup happens before any field is set. Values not written below, and the success tip
     * when the status is 3 or more, survive from the earlier stored copy.
     */
    public static JuPO toJuPo(JuDTO dto) {
        JuPO juPO = JuStore.getInstance().createDBService().searchJuByJuId(dto.base.id);

        if (juPO == null) {
            juPO = new JuPO();
        }

        // The owner is always the user signed in now, not a value from the DTO.
        juPO.setOwnerId(currentUserId());

        juPO.setCreatorId(getCreatorId(dto));

        juPO.setTop(dto.top);
        juPO.setMute(dto.mute);
        juPO.setDisturb(dto.disturb);
        juPO.setStatus(dto.status);
        juPO.setRole(dto.role);

        juPO.setJuId(dto.base.id);
        juPO.setJuAddressId(dto.base.address.id);
        juPO.setJuAddressTitle(dto.base.address.title);
        juPO.setJuAddressAddress(dto.base.address.address);
        juPO.setJuAddressLat(dto.base.address.lat);
        juPO.setJuAddressLng(dto.base.address.lng);
        juPO.setJuAddressRCode(dto.base.address.rCode);
        juPO.setJuAddressDesc(dto.base.address.desc);
        juPO.setJuAddressFullRegion(dto.base.address.fullRegion);

        juPO.setJuBeginTime(dto.base.beginTime);
        juPO.setJuType(dto.base.type);
        juPO.setOpenInvite(dto.base.openInvite);
        juPO.setNeedApply(dto.base.needApply);
        juPO.setCredit(dto.base.credit);
        juPO.setMinLeaguerNum(dto.base.minLeaguerNum);
        juPO.setMaxLeaguerNum(dto.base.maxLeaguerNum);

        juPO.setJuTitle(dto.base.title);

        juPO.setJuNotice(dto.base.notice);

        juPO.setRelationOfJu(dto.base.relationOfUJ);

        juPO.setJuCategoryId(dto.base.category.id);
        juPO.setJuCategoryName(dto.base.category.name);
        juPO.setJuCategoryIcon(dto.base.category.icon);
        juPO.setJuCategoryBgImage(dto.base.category.bgImage);
        juPO.setJuCategoryParentId(dto.base.category.parent.id);
        juPO.setJuCategoryParentName(dto.base.category.parent.name);
        juPO.setJuCategoryParentNameColor(dto.base.category.parent.nameColor);
        juPO.setJuCategoryParentNameBgColor(dto.base.category.parent.nameBgColor);
        juPO.setJuCategoryParentBgColorL(dto.base.category.parent.bgColorL);
        juPO.setJuCategoryParentBgColorR(dto.base.category.parent.bgColorR);

        juPO.setTeamId(dto.base.tid);

        juPO.setJuStatus(dto.base.status);

        // The success tip is cleared only below status 3. With status 4 on an existing row, a
        // previously stored tip value is kept untouched.
        if (dto.base.status < 3) {
            juPO.setSuccessTip(false);
        }

        juPO.setJuEnrollEndTime(dto.base.enrollEndTime);
        juPO.setEnrollNum(dto.base.enrollNum);

        juPO.setMemoNum(dto.base.memoNum);

        juPO.setJuLeaguers(dto.base.juLeaguers);
        juPO.setAllowableUsers(dto.base.allowableUsers);
        juPO.setAllowableTags(dto.base.allowableTags);
        juPO.setAllowableCount(dto.base.allowableCount);

        // The album is copied here but not in JuBaseMapper.
        juPO.setAlbum(dto.base.album);

        juPO.setForbiddenTags(dto.base.forbiddenTags);
        juPO.setForbiddenUsers(dto.base.forbiddenUsers);
        juPO.setForbiddenCount(dto.base.forbiddenCount);

        return juPO;
    }

    private static String currentUserId() {
        return UserSession.getCurrentUserId();
    }

    /**
     * Returns the id of the first member whose role equals 1, scanning dto.base.juLeaguers in
     * order. If no member has that role, it returns an empty string. The list must not be null, or
     * the loop throws.
     */
    private static String getCreatorId(JuDTO dto) {
        // role 1 marks the creator of the ju
        for (JuLeaguer juLeaguer : dto.base.juLeaguers) {
            if (juLeaguer.role == 1) {
                return juLeaguer.id;
            }
        }
        return "";
    }
}
