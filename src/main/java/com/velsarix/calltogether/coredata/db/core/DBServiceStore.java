package com.velsarix.calltogether.coredata.db.core;

/**
 * 数据库服务存放处：每个 Store 提供一种 DBService
 */
public interface DBServiceStore<S> {

    S createDBService();
}
