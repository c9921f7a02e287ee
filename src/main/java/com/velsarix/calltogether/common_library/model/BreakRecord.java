/*
 * Plain getter and setter bean for a record row. needDivider starts as true; every other field
 * keeps Java's default (null, 0 or false) until it is set.
 */
package com.velsarix.calltogether.common_library.model;

public class BreakRecord {
    private String title;
    private String category;
    private long beginTime;
    private long juId;
    private long date;
    /**
     * isNeedDivider returns true until setNeedDivider(false) is called.
     */
    private boolean needDivider = true;
    /**
     * No showType values are defined here; it reads 0 until set.
     */
    private int showType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getJuId() {
        return juId;
    }

    public void setJuId(long juId) {
        this.juId = juId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isNeedDivider() {
        return needDivider;
    }

    public void setNeedDivider(boolean needDivider) {
        this.needDivider = needDivider;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
}
