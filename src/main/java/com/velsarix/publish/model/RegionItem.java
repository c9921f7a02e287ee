/*
 * One row of the region list, filled by RegionManager.toRegionItems from a RegionPO.
 */
package com.velsarix.publish.model;

import com.velsarix.calltogether.coredata.db.po.RegionPO;

/**
 * 地区数据模型
 */
public class RegionItem {
    private String name;
    /**
     * True only for an expandable row whose code is among the ancestors of the current region.
     */
    private boolean selected;
    /**
     * True when the row can open to show its children.
     */
    private boolean expanded;
    /**
     * Marks the chosen row. ApproximateAddressFragment keeps it on exactly one row after each tap.
     */
    private boolean visible;
    private RegionPO region;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public RegionPO getRegion() {
        return region;
    }

    public void setRegion(RegionPO region) {
        this.region = region;
    }
}
