/*
 * Stores rows that pair an owner id with a code and a Long lastSelectTime, in the HISTORY_CITY_PO
 * table keyed by an auto-incremented _id. createTable also builds a unique index over owner and
 * code, so each owner has at most one row per code. bindValues writes the four fields at indexes
 * one to four, and the readEntity methods read them back from a cursor offset, with null fields
 * mapping to SQL NULL.
 */
package com.velsarix.calltogether.coredata.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velsarix.calltogether.coredata.db.po.HistoryCityPO;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "HISTORY_CITY_PO".
 */
public class HistoryCityPODao extends AbstractDao<HistoryCityPO, Long> {

    public static final String TABLENAME = "HISTORY_CITY_PO";

    /**
     * Properties of entity HistoryCityPO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerId = new Property(1, String.class, "ownerId", false, "OWNER_ID");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        /**
         * LAST_SELECT_TIME is a Long stored as INTEGER; the code attaches no unit to it and only
         * writes and reads the value as given.
         */
        public final static Property LastSelectTime = new Property(3, Long.class, "lastSelectTime", false, "LAST_SELECT_TIME");
    }

    public HistoryCityPODao(DaoConfig config) {
        super(config);
    }
    
    public HistoryCityPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_CITY_PO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_ID\" TEXT," + // 1: ownerId
                "\"CODE\" TEXT," + // 2: code
                "\"LAST_SELECT_TIME\" INTEGER);"); // 3: lastSelectTime
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_HISTORY_CITY_PO_OWNER_ID_CODE ON \"HISTORY_CITY_PO\"" +
                " (\"OWNER_ID\" ASC,\"CODE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_CITY_PO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HistoryCityPO entity) {
        // Clearing first keeps a reused statement from carrying values of the previous entity;
        // null fields stay unbound and are stored as NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite assigns the next id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(2, ownerId);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        Long lastSelectTime = entity.getLastSelectTime();
        if (lastSelectTime != null) {
            stmt.bindLong(4, lastSelectTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HistoryCityPO entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(2, ownerId);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        Long lastSelectTime = entity.getLastSelectTime();
        if (lastSelectTime != null) {
            stmt.bindLong(4, lastSelectTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HistoryCityPO readEntity(Cursor cursor, int offset) {
        // offset is where this entity's four columns start in the cursor row; for example, with
        // offset 3 the code is read from index 5.
        HistoryCityPO entity = new HistoryCityPO( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ownerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // lastSelectTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HistoryCityPO entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastSelectTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HistoryCityPO entity, long rowId) {
        // Writes the SQLite row id into the entity, so after insert it carries the key that load
        // and update use.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HistoryCityPO entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HistoryCityPO entity) {
        // save relies on this check: a null id means insert, and any id means update.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
