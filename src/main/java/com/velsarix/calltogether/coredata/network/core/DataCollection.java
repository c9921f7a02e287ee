/*
 * Wraps a list payload in field l; listResultTransformer unwraps it, turning a null or empty list
 * into an empty list.
 */
package com.velsarix.calltogether.coredata.network.core;

import java.util.List;

public final class DataCollection<T> {

    /**
     * 集合数据
     */
    public List<T> l;

}
