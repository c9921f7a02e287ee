package com.velsarix.calltogether.coredata.db.store;

import com.velsarix.calltogether.coredata.db.core.DBManager;
import com.velsarix.calltogether.coredata.db.core.DBService;
import com.velsarix.calltogether.coredata.db.core.DBServiceFactory;
import com.velsarix.calltogether.coredata.db.core.DBServiceStore;
import com.velsarix.calltogether.coredata.db.dao.RegionPODao;
import com.velsarix.calltogether.coredata.db.po.RegionPO;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 行政区域存放处（由服务端同步）
 */
public class RegionStore implements DBServiceStore<RegionStore.RegionDBService> {

    /**
     * 城市所在的级别
     */
    private static final int CITY_LEVEL = 3;

    private RegionStore() {
    }

    public static RegionStore getInstance() {
        return RegionDBServiceStoreHolder.sINSTANCE;
    }

    @Override
    public RegionDBService createDBService() {
        return new RegionDBServiceFactory().createDBService();
    }

    /**
     * 区域存储数据库；服务端删除的区域仍留在表中并带删除标记，查询时跳过
     */
    public static final class RegionDBService extends DBService<RegionPO, String> {

        RegionDBService(AbstractDao<RegionPO, String> dao) {
            super(dao);
        }

        public RegionPO findByCode(String code) {
            return findByKey(code);
        }

        /**
         * 某一级别的全部区域，按编码排序
         */
        public List<RegionPO> findRegion(int level) {
            return queryAlive()
                    .where(RegionPODao.Properties.Level.eq(level))
                    .orderAsc(RegionPODao.Properties.Code)
                    .list();
        }

        public List<RegionPO> findChild(RegionPO parent) {
            return queryAlive()
                    .where(RegionPODao.Properties.PCode.eq(parent.getCode()))
                    .orderAsc(RegionPODao.Properties.Code)
                    .list();
        }

        public boolean hasChild(String code) {
            return queryAlive()
                    .where(RegionPODao.Properties.PCode.eq(code))
                    .count() > 0;
        }

        /**
         * 默认城市：编码最小的城市
         */
        public RegionPO getDefault() {
            return queryAlive()
                    .where(RegionPODao.Properties.Level.eq(CITY_LEVEL))
                    .orderAsc(RegionPODao.Properties.Code)
                    .limit(1).unique();
        }

        /**
         * 名称包含搜索文字的城市
         */
        public List<RegionPO> searchByName(String name) {
            return queryAlive()
                    .where(RegionPODao.Properties.Level.eq(CITY_LEVEL))
                    .where(RegionPODao.Properties.Name.like("%" + name + "%"))
                    .orderAsc(RegionPODao.Properties.Code)
                    .list();
        }

        private QueryBuilder<RegionPO> queryAlive() {
            QueryBuilder<RegionPO> builder = mAbstractDao.queryBuilder();
            return builder.whereOr(RegionPODao.Properties.Delete.isNull(), RegionPODao.Properties.Delete.eq(false));
        }
    }

    static final class RegionDBServiceFactory implements DBServiceFactory<RegionDBService> {

        @Override
        public RegionDBService createDBService() {
            return new RegionDBService(DBManager.getInstance().getDaoSession().getRegionPODao());
        }
    }

    private static final class RegionDBServiceStoreHolder {
        private static final RegionStore sINSTANCE = new RegionStore();
    }
}
