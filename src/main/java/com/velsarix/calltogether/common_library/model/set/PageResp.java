/*
 * Generic holder for a list of T plus two long values, o and uTime. It has only plain getters and
 * setters, so the longs default to 0 and the list to null until they are set.
 */
package com.velsarix.calltogether.common_library.model.set;

import java.util.List;

public class PageResp<T> {
    private long o;
    private long uTime;
    private List<T> list;

    public long getO() {
        return o;
    }

    public void setO(long o) {
        this.o = o;
    }

    public long getuTime() {
        return uTime;
    }

    public void setuTime(long uTime) {
        this.uTime = uTime;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
