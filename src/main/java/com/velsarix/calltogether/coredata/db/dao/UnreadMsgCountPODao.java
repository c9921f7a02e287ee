/*
 * Maps UnreadMsgCountPO objects to the three-column UNREAD_MSG_COUNT_PO table through greenDAO,
 * one row per OWNER_ID text key holding two nullable INTEGER counts. As in RegionPODao, the
 * Property ordinal, cursor column offset+N and statement parameter N+1 name the same field, so the
 * schema string, both bindValues overloads and both readEntity overloads must change together.
 */
package com.velsarix.calltogether.coredata.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velsarix.calltogether.coredata.db.po.UnreadMsgCountPO;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "UNREAD_MSG_COUNT_PO".
 */
public class UnreadMsgCountPODao extends AbstractDao<UnreadMsgCountPO, String> {

    public static final String TABLENAME = "UNREAD_MSG_COUNT_PO";

    /**
     * Properties of entity UnreadMsgCountPO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only OwnerId carries the primary-key flag, which gives the DAO its String key type.
         */
        public final static Property OwnerId = new Property(0, String.class, "ownerId", true, "OWNER_ID");
        public final static Property P2pCount = new Property(1, Integer.class, "p2pCount", false, "P2P_COUNT");
        public final static Property TeamCount = new Property(2, Integer.class, "teamCount", false, "TEAM_COUNT");
    }

    public UnreadMsgCountPODao(DaoConfig config) {
        super(config);
    }
    
    public UnreadMsgCountPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // OWNER_ID is declared NOT NULL, so an entity with a null ownerId leaves parameter 1
        // unbound and SQLite rejects the write on that constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"UNREAD_MSG_COUNT_PO\" (" + //
                "\"OWNER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: ownerId
                "\"P2P_COUNT\" INTEGER," + // 1: p2pCount
                "\"TEAM_COUNT\" INTEGER);"); // 2: teamCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UNREAD_MSG_COUNT_PO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UnreadMsgCountPO entity) {
        // Clearing first keeps a reused statement from carrying a count over from the previous
        // row; a null count is written as NULL, not 0.
        stmt.clearBindings();
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(1, ownerId);
        }
 
        Integer p2pCount = entity.getP2pCount();
        if (p2pCount != null) {
            stmt.bindLong(2, p2pCount);
        }
 
        Integer teamCount = entity.getTeamCount();
        if (teamCount != null) {
            stmt.bindLong(3, teamCount);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for the raw Android statement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UnreadMsgCountPO entity) {
        stmt.clearBindings();
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(1, ownerId);
        }
 
        Integer p2pCount = entity.getP2pCount();
        if (p2pCount != null) {
            stmt.bindLong(2, p2pCount);
        }
 
        Integer teamCount = entity.getTeamCount();
        if (teamCount != null) {
            stmt.bindLong(3, teamCount);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Only the key column is read; offset is where this entity's columns begin in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public UnreadMsgCountPO readEntity(Cursor cursor, int offset) {
        // Null columns become null Integers, so callers that unbox p2pCount or teamCount must
        // check for null first.
        UnreadMsgCountPO entity = new UnreadMsgCountPO( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // ownerId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // p2pCount
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // teamCount
        );
        return entity;
    }

    /**
     * Updates the given object in place with the same positions and null rules as the constructing
     * overload.
     */
    @Override
    public void readEntity(Cursor cursor, UnreadMsgCountPO entity, int offset) {
        entity.setOwnerId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setP2pCount(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTeamCount(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    /**
     * Returns the owner id already on the entity; the SQLite rowId is not the key of this
     * text-keyed table.
     */
    @Override
    protected final String updateKeyAfterInsert(UnreadMsgCountPO entity, long rowId) {
        return entity.getOwnerId();
    }
    
    @Override
    public String getKey(UnreadMsgCountPO entity) {
        if(entity != null) {
            return entity.getOwnerId();
        } else {
            return null;
        }
    }

    /**
     * A row counts as keyed only when ownerId is set; the entity itself must not be null here,
     * unlike in getKey.
     */
    @Override
    public boolean hasKey(UnreadMsgCountPO entity) {
        return entity.getOwnerId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
