/*
 * Serializable user address made of a region code and a map from level number to Region. Both
 * fields are held by reference; UserSimple's copying constructor builds a new instance but hands
 * it the same map.
 */
package com.velsarix.calltogether.common_library.model.set;

import com.velsarix.calltogether.common_library.model.Region;

import java.io.Serializable;
import java.util.Map;

/**
 * 用户所在的地区: the region code and its regions keyed by level
 */
public class PersonalAddress implements Serializable {
    private static final long serialVersionUID = 1L;

    private String rCode;
    private Map<Integer, Region> fullRegion;

    public String getrCode() {
        return rCode;
    }

    public void setrCode(String rCode) {
        this.rCode = rCode;
    }

    public Map<Integer, Region> getFullRegion() {
        return fullRegion;
    }

    public void setFullRegion(Map<Integer, Region> fullRegion) {
        this.fullRegion = fullRegion;
    }
}
