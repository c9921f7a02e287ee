/*
 * Keeps the per-user conversation list. Each ChatterPO row pairs the signed-in owner with one
 * friend and carries pin, mute, unread and latest-message fields. Every lookup filters by
 * UserSession's current user id, so rows of other accounts stay stored but are not returned. Most
 * mutators find the row, create it when missing, adjust fields, refresh LastUpdateTime and write
 * the row with insertOrReplace; loadAll then reads the rows sorted by pin and that time. The store
 * caches a single ChatterDBService.
 */
package com.velsarix.calltogether.coredata.db.store;

import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.utils.common.TimeUtils;
import com.velsarix.calltogether.coredata.db.core.DBManager;
import com.velsarix.calltogether.coredata.db.core.DBService;
import com.velsarix.calltogether.coredata.db.core.DBServiceFactory;
import com.velsarix.calltogether.coredata.db.core.DBServiceStore;
import com.velsarix.calltogether.coredata.db.dao.ChatterPODao;
import com.velsarix.calltogether.coredata.db.po.ChatterPO;
import com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType;
import com.velsarix.calltogether.im_library.core.service.msg.MsgFactory;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * 聊天对象信息存放处
 */
public class ChatterStore implements DBServiceStore<ChatterStore.ChatterDBService> {

    private ChatterDBService dbService;

    private ChatterStore() {
    }

    public static ChatterStore getInstance() {
        return ChatterDBServiceStoreHolder.sINSTANCE;
    }

    @Override
    public ChatterDBService createDBService() {
        // Built on the first call; every later call returns the same instance.
        if (dbService == null) {
            dbService = new ChatterDBServiceFactory().createDBService();
        }
        return dbService;
    }

    /**
     * 聊天对象缓存本地数据库
     */
    public static final class ChatterDBService extends DBService<ChatterPO, Long> {

        ChatterDBService(AbstractDao<ChatterPO, Long> dao) {
            super(dao);
        }

        /**
         * 当前用户的聊天对象，按置顶和最后更新时间排序
         */
        @Override
        public List<ChatterPO> loadAll() {
            // Pinned rows hold Boolean.TRUE and unpinned ones null, and SQLite sorts NULL lowest.
            // Descending order therefore puts pinned chats first, with each group ordered newest
            // LastUpdateTime first.
            return mAbstractDao.queryBuilder().
                    where(ChatterPODao.Properties.OwnerId.eq((Object) UserSession.getCurrentUserId()))
                    .orderDesc(ChatterPODao.Properties.Top, ChatterPODao.Properties.LastUpdateTime)
                    .list();
        }

        public ChatterPO find(String friendId) {
            // greenDAO's unique() returns null when no row matches and throws if this owner has
            // more than one row for the friend.
            return mAbstractDao.queryBuilder().
                    where(ChatterPODao.Properties.OwnerId.eq((Object) UserSession.getCurrentUserId()))
                    .where(ChatterPODao.Properties.FriendId.eq((Object) friendId)).unique();
        }

        public void delete(String friendId) {
            ChatterPO po = find(friendId);
            if (po != null) {
                mAbstractDao.delete(po);
            }
        }

        public void addAssistant() {
            // Returns early if the assistant chat already exists, so repeated calls add no second
            // row and no second welcome message.
            ChatterPO po = find(Constant.assistantId);
            if (po != null) {
                return;
            }
            po = new ChatterPO();
            po.setFriendId(Constant.assistantId);
            po.setOwnerId(UserSession.getCurrentUserId());
            po.setUnReadCount(0);
            po.setLatestMessageTimestamp(System.currentTimeMillis());
            // Runs after the message timestamp is set, so LastUpdateTime includes the welcome time
            // used for sorting.
            updateLastUpdateTime(po);
            String assistantMessage = "欢迎使用攒局APP，我是攒局助手！";
            po.setLatestMessageContent(assistantMessage);
            po.setLatestMessageShowType(2);
            insertOrReplace(po);
            // Also stores the same welcome text in the IM SDK's local history as an incoming,
            // unread message from the assistant account.
            IMMessage message = (IMMessage) MsgFactory.newTextMsg(null, Constant.assistantId, IMSessionType.P2P,
                    assistantMessage, null, false).getDelegate();
            message.setDirect(MsgDirectionEnum.In);
            message.setStatus(MsgStatusEnum.unread);
            message.setFromAccount(Constant.assistantId);
            NIMSDK.getMsgService().saveMessageToLocal(message, false);
        }

        public void setTop(String friendId, boolean isTop) {
            ChatterPO po = find(friendId);
            if (po == null) {
                po = new ChatterPO();
                po.setOwnerId(UserSession.getCurrentUserId());
                po.setFriendId(friendId);
            }
            // Unpinning stores null, not FALSE, matching how loadAll's descending sort separates
            // pinned rows. The pin time resets to 0 before LastUpdateTime is recomputed.
            po.setTop(isTop ? Boolean.TRUE : null);
            po.setLastTopTime(isTop ? System.currentTimeMillis() : 0L);
            updateLastUpdateTime(po);
            insertOrReplace(po);
        }

        public void setMute(String friendId, boolean mute) {
            ChatterPO po = find(friendId);
            if (po == null) {
                po = new ChatterPO();
                po.setOwnerId(UserSession.getCurrentUserId());
                po.setFriendId(friendId);
            }
            // Leaves LastUpdateTime untouched, so toggling mute does not move the chat in
            // loadAll's order.
            po.setMute(mute);
            insertOrReplace(po);
        }

        /**
         * 保持chatPO的LastUpdateTime最新，便于排序
         */
        public void updateLastUpdateTime(ChatterPO chatPO) {
            chatPO.setLastUpdateTime(TimeUtils.maxTime(chatPO.getLastTopTime(),
                    chatPO.getLatestMessageTimestamp(), chatPO.getDraftTime()));
        }
    }

    static final class ChatterDBServiceFactory implements DBServiceFactory<ChatterDBService> {

        @Override
        public ChatterDBService createDBService() {
            return new ChatterDBService(DBManager.getInstance().getDaoSession().getChatterPODao());
        }
    }

    private static final class ChatterDBServiceStoreHolder {
        private static final ChatterStore sINSTANCE = new ChatterStore();
    }
}
