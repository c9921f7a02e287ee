/*
 * Supplies a BaseApiOperation subtype through which API interfaces are obtained.
 */
package com.velsarix.calltogether.coredata.network.core;

public interface ApiServiceStore<T extends BaseApiOperation> {
    /**
     *  提供调用Api接口集合
     */
    T createApiService() throws Exception;
}
