package com.velsarix.calltogether.coredata.db.store;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.FriendInfo;
import com.velsarix.calltogether.common_library.utils.common.TimeUtils;
import com.velsarix.calltogether.coredata.cathe.FriendInfoCache;
import com.velsarix.calltogether.coredata.db.core.DBManager;
import com.velsarix.calltogether.coredata.db.core.DBService;
import com.velsarix.calltogether.coredata.db.core.DBServiceFactory;
import com.velsarix.calltogether.coredata.db.core.DBServiceStore;
import com.velsarix.calltogether.coredata.db.dao.JuPODao;
import com.velsarix.calltogether.coredata.db.data.SearchJuResult;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.im.ImFacade;
import com.velsarix.calltogether.coredata.im.msg.MsgRepository;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;
import com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.greendao.AbstractDao;

import rx.Observable;
import rx.functions.Func1;

/**
 * 我的局存放处
 */
public class JuStore implements DBServiceStore<JuStore.JuDBService> {

    private JuStore() {
    }

    public static JuStore getInstance() {
        return JuDBServiceStoreHolder.sINSTANCE;
    }

    @Override
    public JuDBService createDBService() {
        return new JuDBServiceFactory().createDBService();
    }

    /**
     * 局缓存本地数据库，只读写当前用户的局
     */
    public static final class JuDBService extends DBService<JuPO, Long> {

        JuDBService(AbstractDao<JuPO, Long> dao) {
            super(dao);
        }

        /**
         * 当前用户的局，按置顶和最后更新时间排序
         */
        public List<JuPO> loadAllJu() {
            return mAbstractDao.queryBuilder()
                    .where(JuPODao.Properties.OwnerId.eq(UserSession.getCurrentUserId()))
                    .orderDesc(JuPODao.Properties.Top, JuPODao.Properties.LastUpdateTime)
                    .list();
        }

        public JuPO searchJuByJuId(String juId) {
            return mAbstractDao.queryBuilder()
                    .where(JuPODao.Properties.OwnerId.eq(UserSession.getCurrentUserId()))
                    .where(JuPODao.Properties.JuId.eq(juId)).unique();
        }

        /**
         * 按 IM 群 id（即局的 teamId）查局
         */
        public JuPO searchJuBySessionId(String sessionId) {
            return mAbstractDao.queryBuilder()
                    .where(JuPODao.Properties.OwnerId.eq(UserSession.getCurrentUserId()))
                    .where(JuPODao.Properties.TeamId.eq(sessionId)).limit(1).unique();
        }

        /**
         * 删除本地的局；未读数从总未读数中扣除，clearMsg 时同时清空该局的聊天记录
         */
        public void remove(String teamId, String juId, boolean clearMsg) {
            JuPO po = searchJuByJuId(juId);
            if (po != null) {
                // 免打扰的局不计入未读数
                if (!(po.getDisturb() != null && po.getDisturb())
                        && po.getUnReadCount() != null && po.getUnReadCount() > 0) {
                    UnreadMsgCountStore.getInstance().createDBService().subMsgCount(po.getUnReadCount(), true);
                }
                mAbstractDao.delete(po);
            }
            if (clearMsg && !TextUtils.isEmpty(teamId)) {
                MsgRepository.getInstance().clearChattingRecord(teamId, IMSessionType.TEAM);
            }
        }

        public void setTop(String juId, Boolean isTop) {
            JuPO po = searchJuByJuId(juId);
            if (po == null) {
                return;
            }
            boolean top = isTop != null && isTop;
            po.setTop(top ? Boolean.TRUE : null);
            po.setLastTopTime(top ? System.currentTimeMillis() : 0L);
            updateLastUpdateTime(po);
            insertOrReplace(po);
        }

        /**
         * 保持局的LastUpdateTime最新，便于排序
         */
        public void updateLastUpdateTime(JuPO juPO) {
            juPO.setLastUpdateTime(TimeUtils.maxTime(juPO.getLastTopTime(),
                    juPO.getLatestMessageTimestamp(), juPO.getDraftTime()));
        }

        public Observable<List<SearchJuResult>> searchJuListByTitle(final String query) {
            return Observable.fromCallable(new Callable<List<SearchJuResult>>() {
                @Override
                public List<SearchJuResult> call() {
                    List<JuPO> pos = mAbstractDao.queryBuilder()
                            .where(JuPODao.Properties.OwnerId.eq(UserSession.getCurrentUserId()))
                            .where(JuPODao.Properties.JuTitle.like("%" + query + "%"))
                            .orderDesc(JuPODao.Properties.LastUpdateTime)
                            .list();
                    return toResults(pos, query, SearchJuResult.Type.SearchJuTitle);
                }
            });
        }

        /**
         * 分类名或上级分类名包含搜索文字
         */
        public Observable<List<SearchJuResult>> searchJuListByCategory(final String query) {
            return Observable.fromCallable(new Callable<List<SearchJuResult>>() {
                @Override
                public List<SearchJuResult> call() {
                    List<JuPO> pos = mAbstractDao.queryBuilder()
                            .where(JuPODao.Properties.OwnerId.eq(UserSession.getCurrentUserId()))
                            .whereOr(JuPODao.Properties.JuCategoryName.like("%" + query + "%"),
                                    JuPODao.Properties.JuCategoryParentName.like("%" + query + "%"))
                            .orderDesc(JuPODao.Properties.LastUpdateTime)
                            .list();
                    return toResults(pos, query, SearchJuResult.Type.SearchJuCategory);
                }
            });
        }

        /**
         * 局成员的备注或昵称包含搜索文字；好友的备注以好友缓存为准
         */
        public Observable<List<SearchJuResult>> searchJuListByLeaguer(final String query) {
            return Observable.fromCallable(new Callable<List<SearchJuResult>>() {
                @Override
                public List<SearchJuResult> call() {
                    List<JuPO> matched = new ArrayList<>();
                    for (JuPO po : loadAllJu()) {
                        if (hasLeaguerMatched(po, query)) {
                            matched.add(po);
                        }
                    }
                    return toResults(matched, query, SearchJuResult.Type.SearchJuLeaguer);
                }
            });
        }

        /**
         * 在所有群聊天记录中搜索，每条命中记录对应一个本地的局
         */
        public Observable<List<SearchJuResult>> searchJuListByMessageContent(final String query, int limit) {
            return ImFacade.getInstance().searchAllSession(query, limit)
                    .map(new Func1<List<MsgIndexRecord>, List<SearchJuResult>>() {
                        @Override
                        public List<SearchJuResult> call(List<MsgIndexRecord> records) {
                            List<SearchJuResult> results = new ArrayList<>();
                            for (MsgIndexRecord record : records) {
                                if (record.getSessionType() != SessionTypeEnum.Team) {
                                    continue;
                                }
                                JuPO po = searchJuBySessionId(record.getSessionId());
                                if (po != null) {
                                    SearchJuResult result = new SearchJuResult(po, query, SearchJuResult.Type.SearchMessage);
                                    result.hitMessageTxt = record.getText();
                                    result.queryMsgTime = record.getTime();
                                    results.add(result);
                                }
                            }
                            return results;
                        }
                    });
        }

        private boolean hasLeaguerMatched(JuPO po, String query) {
            if (po.getJuLeaguers() == null) {
                return false;
            }
            for (JuLeaguer leaguer : po.getJuLeaguers()) {
                String remark = leaguer.remark;
                FriendInfo fi = FriendInfoCache.getInstance().getFriendInfo(leaguer.id);
                if (fi != null) {
                    remark = fi.getRemark();
                }
                if ((!TextUtils.isEmpty(remark) && remark.contains(query))
                        || (!TextUtils.isEmpty(leaguer.nickname) && leaguer.nickname.contains(query))) {
                    return true;
                }
            }
            return false;
        }

        private List<SearchJuResult> toResults(List<JuPO> pos, String query, SearchJuResult.Type type) {
            List<SearchJuResult> results = new ArrayList<>();
            for (JuPO po : pos) {
                results.add(new SearchJuResult(po, query, type));
            }
            return results;
        }
    }

    static final class JuDBServiceFactory implements DBServiceFactory<JuDBService> {

        @Override
        public JuDBService createDBService() {
            return new JuDBService(DBManager.getInstance().getDaoSession().getJuPODao());
        }
    }

    private static final class JuDBServiceStoreHolder {
        private static final JuStore sINSTANCE = new JuStore();
    }
}
