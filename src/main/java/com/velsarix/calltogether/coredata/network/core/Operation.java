package com.velsarix.calltogether.coredata.network.core;

/**
 * Contract for getting, dropping and clearing cached API interface instances, implemented by
 * RetrofitStore.ApiServiceHolder.
 */
public interface Operation {
    /**
     * 提供对应断连接口接口
     */
    <T> T provideApi(Class<T> clazz);

    /**
     * 删除对应接口
     */
    <T> void removeApi(Class<T> clazz);

    /**
     * 清理缓存
     */
    void clear();
}
