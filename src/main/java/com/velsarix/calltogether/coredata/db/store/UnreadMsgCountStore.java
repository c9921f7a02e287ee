package com.velsarix.calltogether.coredata.db.store;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.coredata.db.core.DBManager;
import com.velsarix.calltogether.coredata.db.core.DBService;
import com.velsarix.calltogether.coredata.db.core.DBServiceFactory;
import com.velsarix.calltogether.coredata.db.core.DBServiceStore;
import com.velsarix.calltogether.coredata.db.po.UnreadMsgCountPO;

import org.greenrobot.greendao.AbstractDao;

/**
 * 未读消息总数存放处（消息 tab 的角标）；免打扰的会话不计入
 */
public class UnreadMsgCountStore implements DBServiceStore<UnreadMsgCountStore.UnreadMsgCountDBService> {

    private UnreadMsgCountStore() {
    }

    public static UnreadMsgCountStore getInstance() {
        return UnreadMsgCountDBServiceStoreHolder.sINSTANCE;
    }

    @Override
    public UnreadMsgCountDBService createDBService() {
        return new UnreadMsgCountDBServiceFactory().createDBService();
    }

    /**
     * 每个用户一行，单聊和局聊的未读数分开记
     */
    public static final class UnreadMsgCountDBService extends DBService<UnreadMsgCountPO, String> {

        UnreadMsgCountDBService(AbstractDao<UnreadMsgCountPO, String> dao) {
            super(dao);
        }

        /**
         * 单聊与局聊未读数之和
         */
        public int getMsgCount() {
            UnreadMsgCountPO po = findByKey(UserSession.getCurrentUserId());
            if (po == null) {
                return 0;
            }
            return valueOf(po.getP2pCount()) + valueOf(po.getTeamCount());
        }

        /**
         * @param team true 为局聊，false 为单聊
         */
        public void addMsgCount(int count, boolean team) {
            UnreadMsgCountPO po = find();
            if (team) {
                po.setTeamCount(valueOf(po.getTeamCount()) + count);
            } else {
                po.setP2pCount(valueOf(po.getP2pCount()) + count);
            }
            insertOrReplace(po);
        }

        /**
         * 不会减到 0 以下
         */
        public void subMsgCount(int count, boolean team) {
            UnreadMsgCountPO po = find();
            if (team) {
                po.setTeamCount(Math.max(0, valueOf(po.getTeamCount()) - count));
            } else {
                po.setP2pCount(Math.max(0, valueOf(po.getP2pCount()) - count));
            }
            insertOrReplace(po);
        }

        private UnreadMsgCountPO find() {
            String ownerId = UserSession.getCurrentUserId();
            UnreadMsgCountPO po = findByKey(ownerId);
            if (po == null) {
                po = new UnreadMsgCountPO(ownerId, 0, 0);
            }
            return po;
        }

        private static int valueOf(Integer count) {
            return count == null ? 0 : count;
        }
    }

    static final class UnreadMsgCountDBServiceFactory implements DBServiceFactory<UnreadMsgCountDBService> {

        @Override
        public UnreadMsgCountDBService createDBService() {
            return new UnreadMsgCountDBService(DBManager.getInstance().getDaoSession().getUnreadMsgCountPODao());
        }
    }

    private static final class UnreadMsgCountDBServiceStoreHolder {
        private static final UnreadMsgCountStore sINSTANCE = new UnreadMsgCountStore();
    }
}
