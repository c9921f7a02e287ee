package com.velsarix.calltogether.common_library.model.set;

import java.util.List;

/**
 * A page of results with the offset reached (o) and the total (t); there is no more data once o reaches t
 */
public class PageRespWithNum<T> {
    private long o;
    private long t;
    private List<T> list;

    public long getO() {
        return o;
    }

    public void setO(long o) {
        this.o = o;
    }

    public long getT() {
        return t;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
