/*
 * Records the cities the current user has picked and returns the most recent ones as regions.
 * addHistoryCity upserts a row per owner and city code, stamped with the current time. findHistory
 * reads the five newest codes and resolves each one through RegionStore. Older rows remain stored
 * but are not returned. The store caches one HistoryCityDBService after it is first created.
 */
package com.velsarix.calltogether.coredata.db.store;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.coredata.db.core.DBManager;
import com.velsarix.calltogether.coredata.db.core.DBService;
import com.velsarix.calltogether.coredata.db.core.DBServiceFactory;
import com.velsarix.calltogether.coredata.db.core.DBServiceStore;
import com.velsarix.calltogether.coredata.db.dao.HistoryCityPODao;
import com.velsarix.calltogether.coredata.db.po.HistoryCityPO;
import com.velsarix.calltogether.coredata.db.po.RegionPO;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * 历史选择的城市存储处
 */
public class HistoryCityStore implements DBServiceStore<HistoryCityStore.HistoryCityDBService> {

    private HistoryCityDBService dbService;

    private HistoryCityStore() {
    }

    public static HistoryCityStore getInstance() {
        return HistoryCityDBServiceStoreHolder.sINSTANCE;
    }

    @Override
    public HistoryCityDBService createDBService() {
        if (dbService == null) {
            dbService = new HistoryCityDBServiceFactory().createDBService();
        }
        return dbService;
    }

    /**
     * 历史城市存储数据库
     */
    public static final class HistoryCityDBService extends DBService<HistoryCityPO, Long> {

        HistoryCityDBService(AbstractDao<HistoryCityPO, Long> dao) {
            super(dao);
        }

        public List<RegionPO> findHistory() {
            // Newest first and capped at five. The loop below appends in query order, so that
            // order carries into the result.
            List<HistoryCityPO> pos = mAbstractDao.queryBuilder()
                    .where(HistoryCityPODao.Properties.OwnerId.eq((Object) UserSession.getCurrentUserId()))
                    .orderDesc(HistoryCityPODao.Properties.LastSelectTime)
                    .limit(5).list();
            // Stays null when the user has no history, so callers must check for null rather than
            // for an empty list.
            List<RegionPO> regions = null;
            if (!CollectionUtils.isEmpty(pos)) {
                RegionStore.RegionDBService service = RegionStore.getInstance().createDBService();
                regions = new ArrayList<>();
                RegionPO region;
                for (HistoryCityPO po : pos) {
                    region = service.findByCode(po.getCode());
                    // Codes with no matching region are skipped, so the result can hold fewer than
                    // five entries.
                    if (region != null) {
                        regions.add(region);
                    }
                }
            }
            return regions;
        }

        public void addHistoryCity(String code) {
            // unique() throws if the owner already has two rows with this code. A null result
            // means the city is new, and a row is built for it.
            HistoryCityPO po = mAbstractDao.queryBuilder()
                    .where(HistoryCityPODao.Properties.OwnerId.eq((Object) UserSession.getCurrentUserId()))
                    .where(HistoryCityPODao.Properties.Code.eq((Object) code)).unique();
            if (po == null) {
                po = new HistoryCityPO();
                po.setOwnerId(UserSession.getCurrentUserId());
                po.setCode(code);
            }
            // Re-selecting a known city refreshes the time on its existing row, which moves it to
            // the front of findHistory.
            po.setLastSelectTime(System.currentTimeMillis());
            insertOrReplace(po);
        }
    }

    static final class HistoryCityDBServiceFactory implements DBServiceFactory<HistoryCityDBService> {

        @Override
        public HistoryCityDBService createDBService() {
            return new HistoryCityDBService(DBManager.getInstance().getDaoSession().getHistoryCityPODao());
        }
    }

    private static final class HistoryCityDBServiceStoreHolder {
        private static final HistoryCityStore sINSTANCE = new HistoryCityStore();
    }
}
