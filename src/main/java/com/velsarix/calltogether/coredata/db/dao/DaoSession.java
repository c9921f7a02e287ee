/*
 * Holds one working set of the nine DAOs bound to a single database connection. The constructor
 * copies each DAO configuration from the master's map, gives the copy its own identity scope of
 * the requested type, builds the DAO on it and registers it under its entity class. That
 * registration lets session-wide calls find the DAO for an entity's class. clear empties those
 * scopes, and the getters return the same DAO instances for the session's whole life.
 */
package com.velsarix.calltogether.coredata.db.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.db.po.AVCathePO;
import com.velsarix.calltogether.coredata.db.po.CategoryItemPO;
import com.velsarix.calltogether.coredata.db.po.ChatterPO;
import com.velsarix.calltogether.coredata.db.po.ContactPO;
import com.velsarix.calltogether.coredata.db.po.FriendInfoPO;
import com.velsarix.calltogether.coredata.db.po.HistoryCityPO;
import com.velsarix.calltogether.coredata.db.po.RegionPO;
import com.velsarix.calltogether.coredata.db.po.UnreadMsgCountPO;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configurations; each one owns this session's entity cache
     * for its table, which clear resets.
     */
    private final DaoConfig juPODaoConfig;
    private final DaoConfig aVCathePODaoConfig;
    private final DaoConfig categoryItemPODaoConfig;
    private final DaoConfig chatterPODaoConfig;
    private final DaoConfig contactPODaoConfig;
    private final DaoConfig friendInfoPODaoConfig;
    private final DaoConfig historyCityPODaoConfig;
    private final DaoConfig regionPODaoConfig;
    private final DaoConfig unreadMsgCountPODaoConfig;

    /**
     * Created once in the constructor and shared by every caller of the matching getter.
     */
    private final JuPODao juPODao;
    private final AVCathePODao aVCathePODao;
    private final CategoryItemPODao categoryItemPODao;
    private final ChatterPODao chatterPODao;
    private final ContactPODao contactPODao;
    private final FriendInfoPODao friendInfoPODao;
    private final HistoryCityPODao historyCityPODao;
    private final RegionPODao regionPODao;
    private final UnreadMsgCountPODao unreadMsgCountPODao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope private to this session; initializing the master's
        // entry instead would let two sessions hand out the same cached objects. A missing map
        // entry, from a DAO class the master did not register, throws NullPointerException here.
        juPODaoConfig = daoConfigMap.get(JuPODao.class).clone();
        juPODaoConfig.initIdentityScope(type);

        aVCathePODaoConfig = daoConfigMap.get(AVCathePODao.class).clone();
        aVCathePODaoConfig.initIdentityScope(type);

        categoryItemPODaoConfig = daoConfigMap.get(CategoryItemPODao.class).clone();
        categoryItemPODaoConfig.initIdentityScope(type);

        chatterPODaoConfig = daoConfigMap.get(ChatterPODao.class).clone();
        chatterPODaoConfig.initIdentityScope(type);

        contactPODaoConfig = daoConfigMap.get(ContactPODao.class).clone();
        contactPODaoConfig.initIdentityScope(type);

        friendInfoPODaoConfig = daoConfigMap.get(FriendInfoPODao.class).clone();
        friendInfoPODaoConfig.initIdentityScope(type);

        historyCityPODaoConfig = daoConfigMap.get(HistoryCityPODao.class).clone();
        historyCityPODaoConfig.initIdentityScope(type);

        regionPODaoConfig = daoConfigMap.get(RegionPODao.class).clone();
        regionPODaoConfig.initIdentityScope(type);

        unreadMsgCountPODaoConfig = daoConfigMap.get(UnreadMsgCountPODao.class).clone();
        unreadMsgCountPODaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, since each DAO takes the scope
        // from its config when it is constructed.
        juPODao = new JuPODao(juPODaoConfig, this);
        aVCathePODao = new AVCathePODao(aVCathePODaoConfig, this);
        categoryItemPODao = new CategoryItemPODao(categoryItemPODaoConfig, this);
        chatterPODao = new ChatterPODao(chatterPODaoConfig, this);
        contactPODao = new ContactPODao(contactPODaoConfig, this);
        friendInfoPODao = new FriendInfoPODao(friendInfoPODaoConfig, this);
        historyCityPODao = new HistoryCityPODao(historyCityPODaoConfig, this);
        regionPODao = new RegionPODao(regionPODaoConfig, this);
        unreadMsgCountPODao = new UnreadMsgCountPODao(unreadMsgCountPODaoConfig, this);

        // Mapping each entity class to its DAO lets the session's generic methods, such as insert
        // of an entity or load given an entity class, route to the right table.
        registerDao(JuPO.class, juPODao);
        registerDao(AVCathePO.class, aVCathePODao);
        registerDao(CategoryItemPO.class, categoryItemPODao);
        registerDao(ChatterPO.class, chatterPODao);
        registerDao(ContactPO.class, contactPODao);
        registerDao(FriendInfoPO.class, friendInfoPODao);
        registerDao(HistoryCityPO.class, historyCityPODao);
        registerDao(RegionPO.class, regionPODao);
        registerDao(UnreadMsgCountPO.class, unreadMsgCountPODao);
    }
    
    public void clear() {
        // Only the caches are emptied: rows stay in the database and objects already handed out
        // keep their fields, but the next load of any key builds a fresh object from the table.
        juPODaoConfig.clearIdentityScope();
        aVCathePODaoConfig.clearIdentityScope();
        categoryItemPODaoConfig.clearIdentityScope();
        chatterPODaoConfig.clearIdentityScope();
        contactPODaoConfig.clearIdentityScope();
        friendInfoPODaoConfig.clearIdentityScope();
        historyCityPODaoConfig.clearIdentityScope();
        regionPODaoConfig.clearIdentityScope();
        unreadMsgCountPODaoConfig.clearIdentityScope();
    }

    public JuPODao getJuPODao() {
        return juPODao;
    }

    public AVCathePODao getAVCathePODao() {
        return aVCathePODao;
    }

    public CategoryItemPODao getCategoryItemPODao() {
        return categoryItemPODao;
    }

    public ChatterPODao getChatterPODao() {
        return chatterPODao;
    }

    /**
     * Returns the DAO for the CONTACT_PO table, whose entities are keyed by owner id rather than a
     * numeric id.
     */
    public ContactPODao getContactPODao() {
        return contactPODao;
    }

    public FriendInfoPODao getFriendInfoPODao() {
        return friendInfoPODao;
    }

    public HistoryCityPODao getHistoryCityPODao() {
        return historyCityPODao;
    }

    public RegionPODao getRegionPODao() {
        return regionPODao;
    }

    public UnreadMsgCountPODao getUnreadMsgCountPODao() {
        return unreadMsgCountPODao;
    }
}
