/*
 * Gives access to the audio/video cache table. The singleton store hands out an AVCatheDBService,
 * keyed by String. Each one is built by its factory around the greenDAO DAO for AVCathePO rows,
 * taken from DBManager's session.
 */
package com.velsarix.calltogether.coredata.db.store;

import com.velsarix.calltogether.coredata.db.core.DBManager;
import com.velsarix.calltogether.coredata.db.core.DBService;
import com.velsarix.calltogether.coredata.db.core.DBServiceFactory;
import com.velsarix.calltogether.coredata.db.core.DBServiceStore;
import com.velsarix.calltogether.coredata.db.po.AVCathePO;

import org.greenrobot.greendao.AbstractDao;

/**
 * 音视频通信缓存信息存放处
 */
public class AVCatheStore implements DBServiceStore<AVCatheStore.AVCatheDBService> {

    private AVCatheStore() {
    }

    public static AVCatheStore getInstance() {
        return AVCacheDBServiceStoreHolder.sINSTANCE;
    }

    @Override
    public AVCatheDBService createDBService() {
        // Builds a new service on every call, so a caller that wants one instance must keep the
        // returned object itself.
        return new AVCatheDBServiceFactory().createDBService();
    }

    /**
     * 音视屏通信相关缓存本地数据库
     */
    public static final class AVCatheDBService extends DBService<AVCathePO, String> {

        AVCatheDBService(AbstractDao<AVCathePO, String> dao) {
            super(dao);
        }
    }

    static final class AVCatheDBServiceFactory implements DBServiceFactory<AVCatheDBService> {

        @Override
        public AVCatheDBService createDBService() {
            return new AVCatheDBService(DBManager.getInstance().getDaoSession().getAVCathePODao());
        }
    }

    private static final class AVCacheDBServiceStoreHolder {
        /**
         * Created by the JVM when this holder class first loads, which happens on the first
         * getInstance call.
         */
        private static final AVCatheStore sINSTANCE = new AVCatheStore();
    }
}
