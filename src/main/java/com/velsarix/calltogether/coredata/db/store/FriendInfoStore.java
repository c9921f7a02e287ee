/*
 * Queries the cached friend-info table for the signed-in user. Listing, single lookup and keyword
 * search all filter rows by UserSession's current user id. The list and the search also keep only
 * rows whose Friend value is 1 or 3. The singleton store builds a new FriendInfoDBService, keyed
 * by Long, on each createDBService call.
 */
package com.velsarix.calltogether.coredata.db.store;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.coredata.db.core.DBManager;
import com.velsarix.calltogether.coredata.db.core.DBService;
import com.velsarix.calltogether.coredata.db.core.DBServiceFactory;
import com.velsarix.calltogether.coredata.db.core.DBServiceStore;
import com.velsarix.calltogether.coredata.db.dao.FriendInfoPODao;
import com.velsarix.calltogether.coredata.db.po.FriendInfoPO;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * 好友信息存放处
 */
public class FriendInfoStore implements DBServiceStore<FriendInfoStore.FriendInfoDBService> {

    private FriendInfoStore() {
    }

    public static FriendInfoStore getInstance() {
        return FriendInfoDBServiceStoreHolder.sINSTANCE;
    }

    @Override
    public FriendInfoDBService createDBService() {
        return new FriendInfoDBServiceFactory().createDBService();
    }

    /**
     * 好友信息存储数据库
     */
    public static final class FriendInfoDBService extends DBService<FriendInfoPO, Long> {

        FriendInfoDBService(AbstractDao<FriendInfoPO, Long> dao) {
            super(dao);
        }

        public List<FriendInfoPO> findFriendList() {
            return mAbstractDao.queryBuilder().where(FriendInfoPODao.Properties.OwnerId.eq((Object) UserSession.getCurrentUserId()))
                    .where(FriendInfoPODao.Properties.Friend.in(1, 3)).list();
        }

        public void deleteAll() {
            // Clears the rows of every owner, not only those of the current user.
            mAbstractDao.deleteAll();
        }

        public FriendInfoPO findFriendById(String friendId) {
            // Uses list() and takes the first row instead of unique(), so duplicate
            // owner-and-friend rows return one of them rather than throwing. No match returns
            // null.
            List<FriendInfoPO> pos = mAbstractDao.queryBuilder()
                    .where(FriendInfoPODao.Properties.OwnerId.eq((Object) UserSession.getCurrentUserId()))
                    .where(FriendInfoPODao.Properties.FriendId.eq((Object) friendId)).list();
            if (!CollectionUtils.isEmpty(pos)) {
                return pos.get(0);
            }
            return null;
        }

        public List<FriendInfoPO> searchFriendByName(String keyword) {
            // Consecutive where clauses are ANDed and whereOr groups its two conditions, giving
            // owner AND Friend in (1, 3) AND (Remark LIKE OR Nickname LIKE). For example, keyword
            // "li" becomes "%li%" and matches any remark or nickname containing li. A % or _
            // inside the keyword acts as a wildcard.
            return mAbstractDao.queryBuilder()
                    .where(FriendInfoPODao.Properties.OwnerId.eq((Object) UserSession.getCurrentUserId()))
                    .where(FriendInfoPODao.Properties.Friend.in(1, 3))
                    .whereOr(FriendInfoPODao.Properties.Remark.like("%" + keyword + "%"), FriendInfoPODao.Properties.Nickname.like("%" + keyword + "%"))
                    .list();
        }
    }

    static final class FriendInfoDBServiceFactory implements DBServiceFactory<FriendInfoDBService> {

        @Override
        public FriendInfoDBService createDBService() {
            return new FriendInfoDBService(DBManager.getInstance().getDaoSession().getFriendInfoPODao());
        }
    }

    private static final class FriendInfoDBServiceStoreHolder {
        private static final FriendInfoStore sINSTANCE = new FriendInfoStore();
    }
}
