package com.velsarix.calltogether.common_library.model;

/**
 * 分页请求: o is the offset, l the page size, as in the map-based pagers
 */
public class PageRequest {
    private int o;
    private int l;

    public PageRequest(int offset, int pageSize) {
        this.o = offset;
        this.l = pageSize;
    }
}
