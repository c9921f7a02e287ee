/*
 * Maps ContactPO objects to the CONTACT_PO table, one row per owner, keyed by the text OWNER_ID
 * column rather than a generated row id. The static createTable and dropTable methods are called
 * from DaoMaster. The instance methods are callbacks that the greenDAO AbstractDao base invokes:
 * bindValues fills insert and update statements, readKey and the readEntity methods turn cursor
 * rows back into objects, and the key methods tell the base which value identifies an entity in
 * the session's identity scope.
 */
package com.velsarix.calltogether.coredata.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velsarix.calltogether.coredata.db.po.ContactPO;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "CONTACT_PO".
 */
public class ContactPODao extends AbstractDao<ContactPO, String> {

    public static final String TABLENAME = "CONTACT_PO";

    /**
     * Properties of entity ContactPO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag makes ownerId the entity key. Statement bind indexes
         * are ordinal plus one, so this column binds at 1 and CONTACT_SET at 2.
         */
        public final static Property OwnerId = new Property(0, String.class, "ownerId", true, "OWNER_ID");
        public final static Property ContactSet = new Property(1, String.class, "contactSet", false, "CONTACT_SET");
    }

    public ContactPODao(DaoConfig config) {
        super(config);
    }
    
    public ContactPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_PO\" (" + //
                "\"OWNER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: ownerId
                "\"CONTACT_SET\" TEXT);"); // 1: contactSet
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_PO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactPO entity) {
        // Clearing first leaves any null field unbound, which SQLite stores as NULL, so a reused
        // statement never carries a value from the previous entity. A null ownerId therefore fails
        // the NOT NULL constraint on insert.
        stmt.clearBindings();
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(1, ownerId);
        }
 
        String contactSet = entity.getContactSet();
        if (contactSet != null) {
            stmt.bindString(2, contactSet);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactPO entity) {
        stmt.clearBindings();
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(1, ownerId);
        }
 
        String contactSet = entity.getContactSet();
        if (contactSet != null) {
            stmt.bindString(2, contactSet);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ContactPO readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row, so the same reader
        // works when these columns start later in a wider result.
        ContactPO entity = new ContactPO( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // ownerId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // contactSet
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ContactPO entity, int offset) {
        entity.setOwnerId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setContactSet(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(ContactPO entity, long rowId) {
        // The key is the ownerId the caller supplied, so the SQLite rowId from the insert is
        // ignored and the entity is left unchanged.
        return entity.getOwnerId();
    }
    
    @Override
    public String getKey(ContactPO entity) {
        if(entity != null) {
            return entity.getOwnerId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactPO entity) {
        return entity.getOwnerId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
