/*
 * Stores each owner's whole contact list as one JSON string in a ContactPO row. update serializes
 * the list with Gson and upserts it. getContactList reads the owner's row and deserializes it back
 * into Contact objects. The singleton store builds a new ContactDBService, keyed by String, on
 * every createDBService call.
 */
package com.velsarix.calltogether.coredata.db.store;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.coredata.db.core.DBManager;
import com.velsarix.calltogether.coredata.db.core.DBService;
import com.velsarix.calltogether.coredata.db.core.DBServiceFactory;
import com.velsarix.calltogether.coredata.db.core.DBServiceStore;
import com.velsarix.calltogether.coredata.db.dao.ContactPODao;
import com.velsarix.calltogether.coredata.db.po.ContactPO;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * 本地保存通讯录的存放处
 */
public class ContactStore implements DBServiceStore<ContactStore.ContactDBService> {

    private ContactStore() {
    }

    public static ContactStore getInstance() {
        return ContactDBServiceStoreHolder.sINSTANCE;
    }

    @Override
    public ContactDBService createDBService() {
        return new ContactDBServiceFactory().createDBService();
    }

    /**
     * 通讯录存储数据库
     */
    public static final class ContactDBService extends DBService<ContactPO, String> {

        ContactDBService(AbstractDao<ContactPO, String> dao) {
            super(dao);
        }

        public List<com.velsarix.calltogether.common_library.model.Contact> getContactList(String ownerId) {
            List<ContactPO> pos = mAbstractDao.queryBuilder().
                    where(ContactPODao.Properties.OwnerId.eq((Object) ownerId)).list();
            List<com.velsarix.calltogether.common_library.model.Contact> contacts;
            if (!CollectionUtils.isEmpty(pos)) {
                // Only the first row matching the owner is parsed; any further rows are ignored.
                ContactPO po = pos.get(0);
                Gson gson = new Gson();
                contacts = gson.fromJson(po.getContactSet(), new TypeToken<List<com.velsarix.calltogether.common_library.model.Contact>>() {
                }.getType());
            } else {
                // When no row is stored, an empty list is returned rather than null, so callers
                // can iterate directly.
                contacts = new ArrayList<>();
            }
            return contacts;
        }

        public void update(String ownerId, List<com.velsarix.calltogether.common_library.model.Contact> contacts) {
            // The whole list is rewritten each time, so changing one contact means passing the
            // full list. insertOrReplace overwrites an existing row with the same key instead of
            // adding another.
            ContactPO po = new ContactPO(ownerId, new Gson().toJson(contacts));
            mAbstractDao.insertOrReplace(po);
        }
    }

    static final class ContactDBServiceFactory implements DBServiceFactory<ContactDBService> {

        @Override
        public ContactDBService createDBService() {
            return new ContactDBService(DBManager.getInstance().getDaoSession().getContactPODao());
        }
    }

    private static final class ContactDBServiceStoreHolder {
        private static final ContactStore sINSTANCE = new ContactStore();
    }
}
