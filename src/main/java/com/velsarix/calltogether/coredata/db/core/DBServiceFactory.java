package com.velsarix.calltogether.coredata.db.core;

/**
 * 数据库服务工厂：用当前 DaoSession 中的 DAO 建一个 DBService
 */
public interface DBServiceFactory<S> {

    S createDBService();
}
