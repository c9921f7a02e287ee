/*
 * Plain holder that pairs one center CTAddress with a list of CTAddress entries. The setters store
 * the given references as they are, and fields that were never set stay null.
 */
package com.velsarix.calltogether.common_library.model.set;

import com.velsarix.calltogether.common_library.model.CTAddress;

import java.util.List;

public class AddressPoiSet {
    private CTAddress center;
    private List<CTAddress> poiList;

    public CTAddress getCenter() {
        return center;
    }

    public void setCenter(CTAddress center) {
        this.center = center;
    }

    public List<CTAddress> getPoiList() {
        return poiList;
    }

    public void setPoiList(List<CTAddress> poiList) {
        this.poiList = poiList;
    }
}
