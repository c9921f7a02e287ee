/*
 * Wraps one greenDAO table DAO and passes loading, lookup by key, insert-or-replace, batch delete
 * and counting straight to it; subclasses reach the DAO through mAbstractDao.
 */
package com.velsarix.calltogether.coredata.db.core;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * 单表数据库服务的基类，子类在此之上添加各自的查询
 */
public abstract class DBService<T, K> {

    protected AbstractDao<T, K> mAbstractDao;

    public DBService(AbstractDao<T, K> dao) {
        this.mAbstractDao = dao;
    }

    public List<T> loadAll() {
        return mAbstractDao.loadAll();
    }

    public T findByKey(K key) {
        return mAbstractDao.load(key);
    }

    public void insertOrReplace(T entity) {
        mAbstractDao.insertOrReplace(entity);
    }

    /**
     * The whole list is written in one transaction, so a failure part way leaves none of it
     * stored.
     */
    public void insertOrReplace(List<T> entities) {
        mAbstractDao.insertOrReplaceInTx(entities);
    }

    public void deleteInTx(List<T> entities) {
        mAbstractDao.deleteInTx(entities);
    }

    public long count() {
        return mAbstractDao.count();
    }
}
