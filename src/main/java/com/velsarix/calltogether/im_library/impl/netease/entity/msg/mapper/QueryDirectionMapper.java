/*
 * Maps an IMQueryDirection to the platform QueryDirectionEnum value of the same name.
 */
package com.velsarix.calltogether.im_library.impl.netease.entity.msg.mapper;

import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.velsarix.calltogether.im_library.core.entity.msg.IMQueryDirection;

public final class QueryDirectionMapper {
    private IMQueryDirection direction;

    public QueryDirectionMapper(IMQueryDirection direction) {
        this.direction = direction;
    }

    public QueryDirectionEnum toQueryDirectionEnum() {
        QueryDirectionEnum queryDirectionEnum = null;
        // A value other than QUERY_OLD or QUERY_NEW gives null; a null direction throws
        // NullPointerException here.
        switch (direction) {
            case QUERY_OLD:
                queryDirectionEnum = QueryDirectionEnum.QUERY_OLD;
                break;
            case QUERY_NEW:
                queryDirectionEnum = QueryDirectionEnum.QUERY_NEW;
                break;
            default:
                break;
        }
        return queryDirectionEnum;
    }
}
