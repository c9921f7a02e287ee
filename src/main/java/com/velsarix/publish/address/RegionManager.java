/*
 * Turns region rows from the local region store into list items for a drill-down picker, copies
 * server regions into that store, and writes a chosen region with its ancestor chain into the
 * session user's address. The constructor walks up from the given region by parent code and keeps
 * that ancestor list. toRegionItems uses the list to mark which expandable rows lie on the path to
 * the current region, and uses the current region itself to mark the leaf row shown as chosen.
 * Every lookup goes through the RegionDBService passed in, so all methods read the same store.
 */
package com.velsarix.publish.address;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.Region;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.common_library.model.set.PersonalAddress;
import com.velsarix.calltogether.coredata.db.po.RegionPO;
import com.velsarix.calltogether.coredata.db.store.RegionStore;
import com.velsarix.publish.model.RegionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 根据parent RegionPO 得出 所需展示的所有RegionItem
 */
public class RegionManager {

    /**
     * Current region; may be null. Leaf rows in toRegionItems are compared against it by code.
     */
    private RegionPO region;
    private RegionStore.RegionDBService dbService;
    /**
     * Ancestors of region, nearest parent first, computed once in the constructor. It is empty
     * when region is null or has no stored parent.
     */
    private List<RegionPO> parents;

    public RegionManager(RegionStore.RegionDBService dbService, RegionPO region) {
        this.region = region;
        this.dbService = dbService;
        this.parents = collectParents(region);
    }

    /**
     * @param level  最大显示级别，级别低于它且有下级的地区可展开
     */
    public List<RegionItem> toRegionItems(List<RegionPO> children, int level) {
        // Each child becomes one item, in input order. A trailing 市 is dropped from the display
        // name only, so a four-character name ending in 市 shows its first three characters while
        // the stored RegionPO keeps the full name.
        List<RegionItem> regionItems = new ArrayList<>();
        for (RegionPO regionPO : children) {
            RegionItem regionItem = new RegionItem();
            if (regionPO.getName().endsWith("市")) {
                regionItem.setName(regionPO.getName().substring(0, regionPO.getName().length() - 1));
            } else {
                regionItem.setName(regionPO.getName());
            }
            // A row expands only if its level is below the given level and the store reports
            // children for its code. With level 4, a level-3 row that has children expands, but a
            // level-4 row never does.
            boolean isExpanded = (regionPO.getLevel() < level && dbService.hasChild(regionPO.getCode()));
            //展开当前
            regionItem.setExpanded(isExpanded);
            if (isExpanded) {
                // Expandable rows are selected only when their code matches a stored ancestor,
                // meaning they lie on the path to the current region. They are never shown as the
                // chosen leaf.
                regionItem.setSelected(false);
                //选择当前级别存在
                for (RegionPO parentPo : parents) {
                    if (parentPo.getCode().equals(regionPO.getCode())) {
                        regionItem.setSelected(true);
                        break;
                    }
                }
                regionItem.setVisible(false);
            } else {
                // Leaf rows are never selected. visible is true only for the leaf whose code
                // equals the current region, and false for every row when region is null.
                regionItem.setSelected(false);
                //到最小级，表示当前级别已经选择
                regionItem.setVisible(region != null && regionPO.getCode().equals(region.getCode()));
            }
            regionItem.setRegion(regionPO);
            regionItems.add(regionItem);
        }
        return regionItems;
    }


    public void saveRegions(List<Region> regions) {
        // Copies each server Region field by field into a new RegionPO, then writes them all in
        // one insertOrReplace call, so rows whose key already exists are overwritten rather than
        // duplicated.
        List<RegionPO> regionPOS = new ArrayList<>();
        for (Region region : regions) {
            RegionPO po = new RegionPO();
            po.setCode(region.getCode());
            po.setPCode(region.getpCode());
            po.setDelete(region.getDelete());
            po.setLat(region.getLat());
            po.setLng(region.getLng());
            po.setLevel(region.getLevel());
            po.setName(region.getName());
            po.setVisible(region.getVisible());
            regionPOS.add(po);
        }
        dbService.insertOrReplace(regionPOS);
    }

    /**
     * 将用户选择的地址同步到user内
     */
    public void saveUserRegion(RegionPO selectedRegion) {
        // The map is keyed by level, so it holds at most one region per level. The loop walks up
        // by parent code until it reaches a level-1 region or a parent is missing. Selecting a
        // level-3 region adds its level-2 and level-1 ancestors, then the selection itself. A
        // level-1 selection skips the loop.
        HashMap<Integer, Region> fullRegion = new HashMap<>();
        int level = selectedRegion.getLevel();
        String pCode = selectedRegion.getPCode();

        while (level != 1) {
            RegionPO po = dbService.findByKey(pCode);
            if (po == null) break;
            fullRegion.put(po.getLevel(), toRegion(po));
            level = po.getLevel();
            pCode = po.getPCode();
        }
        fullRegion.put(selectedRegion.getLevel(), toRegion(selectedRegion));
        // The session user gets an address object only if it has none. Only rCode and fullRegion
        // are replaced, and the other address fields stay.
        User user = UserSession.getInstance().getUser();
        if (user.getAddress() == null) {
            user.setAddress(new PersonalAddress());
        }
        user.getAddress().setrCode(selectedRegion.getCode());
        user.getAddress().setFullRegion(fullRegion);
    }



    /**
     * Same field copy as in saveRegions, in the other direction: from store row to session model.
     */
    private Region toRegion(RegionPO po) {
        Region region = new Region();
        region.setCode(po.getCode());
        region.setpCode(po.getPCode());
        region.setLat(po.getLat());
        region.setLng(po.getLng());
        region.setDelete(po.getDelete());
        region.setLevel(po.getLevel());
        region.setName(po.getName());
        region.setVisible(po.getVisible());
        return region;

    }

    public List<RegionPO> findParents(String code) {
        // An unknown code makes the lookup return null, which collectParents turns into an empty
        // list.
        return collectParents(dbService.findByKey(code));
    }

    /**
     * Follows parent codes until a lookup returns null, adding each parent found, so the result
     * runs from the nearest parent to the root. A null region yields an empty list.
     */
    private List<RegionPO> collectParents(RegionPO region) {
        List<RegionPO> allParents = new ArrayList<>();
        if (region != null) {
            String parentCode = region.getPCode();
            while (true) {
                RegionPO parent = dbService.findByKey(parentCode);
                if (parent == null) {
                    break;
                } else {
                    allParents.add(parent);
                    parentCode = parent.getPCode();
                }
            }
        }
        return allParents;
    }
}
