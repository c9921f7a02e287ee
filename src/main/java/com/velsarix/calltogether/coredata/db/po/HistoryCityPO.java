/*
 * Records a code chosen by ownerId together with lastSelectTime and a boxed Long id; all four
 * fields may be null and the class only stores them.
 */
package com.velsarix.calltogether.coredata.db.po;

/**
 * Entity mapped to table "HISTORY_CITY_PO".
 */
public class HistoryCityPO {

    private Long id;
    private String ownerId;
    private String code;
    /**
     * A Long, so an unset time is null rather than 0; ordering records by it must treat null
     * explicitly.
     */
    private Long lastSelectTime;

    public HistoryCityPO() {
    }

    public HistoryCityPO(Long id, String ownerId, String code, Long lastSelectTime) {
        this.id = id;
        this.ownerId = ownerId;
        this.code = code;
        this.lastSelectTime = lastSelectTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Long getLastSelectTime() {
        return lastSelectTime;
    }

    public void setLastSelectTime(Long lastSelectTime) {
        this.lastSelectTime = lastSelectTime;
    }
}
