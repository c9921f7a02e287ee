/*
 * Rebuilds a network-style JuBase from a locally stored JuPO, so code that expects the DTO can
 * work from stored rows. The mapper holds one source record. toJuBase copies its flat getters into
 * nested category, parent and address objects, creating each nested object fresh on every call.
 */
package com.velsarix.uiview.JuVo;

import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.network.dto.address.Address;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.calltogether.coredata.network.dto.ju.JuCategory;

import java.util.ArrayList;

/**
 * 把本地存储的 JuPO 转成 JuBase
 */
public final class JuBaseMapper {

    private final JuPO source;

    public JuBaseMapper(JuPO source) {
        this.source = source;
    }

    /**
     * Each call returns a new JuBase. The category, parent and address objects are always created,
     * even when every source field for them is null.
     */
    public JuBase toJuBase() {
        JuBase ju = new JuBase();
        ju.id = source.getJuId();
        ju.tid = source.getTeamId();
        ju.type = source.getJuType();
        ju.title = source.getJuTitle();
        ju.category = new JuCategory();
        ju.category.name = source.getJuCategoryName();
        ju.category.bgImage = source.getJuCategoryBgImage();
        ju.category.icon = source.getJuCategoryIcon();
        ju.category.parent = new JuCategory.Parent();
        ju.category.parent.nameColor = source.getJuCategoryParentNameColor();
        ju.category.parent.nameBgColor = source.getJuCategoryParentNameBgColor();
        ju.category.parent.bgColorL = source.getJuCategoryParentBgColorL();
        ju.category.parent.bgColorR = source.getJuCategoryParentBgColorR();
        ju.beginTime = source.getJuBeginTime();
        ju.address = new Address();
        ju.address.fullRegion = source.getJuAddressFullRegion();
        ju.address.title = source.getJuAddressTitle();
        ju.address.address = source.getJuAddressAddress();
        ju.address.desc = source.getJuAddressDesc();

        // The result gets its own ArrayList, so adding or removing leaguers on the returned JuBase
        // does not change the list the source returned.
        ju.juLeaguers = new ArrayList<>(source.getJuLeaguers());

        ju.status = source.getStatus();
        ju.enrollNum = source.getEnrollNum();
        ju.minLeaguerNum = source.getMinLeaguerNum();
        ju.maxLeaguerNum = source.getMaxLeaguerNum();
        return ju;
    }
}
