/*
 * Hands out one shared DaoSession for the whole process: the holder class builds the single
 * DBManager on the first getInstance call, and getDaoSession opens the database file the first
 * time it is asked.
 */
package com.velsarix.calltogether.coredata.db.core;

import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.coredata.db.dao.DaoMaster;
import com.velsarix.calltogether.coredata.db.dao.DaoSession;

/**
 * 本地数据库管理：首次使用时打开数据库，所有 Store 共用一个 DaoSession
 */
public final class DBManager {

    private static final String DB_NAME = "calltogether.db";

    private DaoSession daoSession;

    private DBManager() {
    }

    public static DBManager getInstance() {
        return DBManagerHolder.sINSTANCE;
    }

    /**
     * Synchronized so that callers racing on the first call still open the database once and all
     * get the same session.
     */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(BaseApp.getAppContext(), DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }

    private static final class DBManagerHolder {
        private static final DBManager sINSTANCE = new DBManager();
    }
}
