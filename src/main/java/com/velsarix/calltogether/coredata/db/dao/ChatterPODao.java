/*
 * Maps ChatterPO objects to the CHATTER_PO table, one row per owner and friend pair holding
 * pinning and muting flags, an unread count, a copy of the latest message, an update time and a
 * draft. The table has an auto-incremented _id key plus a unique index on OWNER_ID and FRIEND_ID,
 * so the pair, not the id, is what keeps rows from doubling. Writing goes through bindValues and
 * reading through readKey and readEntity, with the 15 columns in the same order in the CREATE
 * statement, at bind indexes 1 to 15 and at cursor offsets 0 to 14; a new field must go in the
 * same place in all of them. Booleans are stored as INTEGER 1 or 0, and every field may be NULL.
 */
package com.velsarix.calltogether.coredata.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velsarix.calltogether.coredata.db.po.ChatterPO;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "CHATTER_PO".
 */
public class ChatterPODao extends AbstractDao<ChatterPO, Long> {

    public static final String TABLENAME = "CHATTER_PO";

    /**
     * Properties of entity ChatterPO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property pairs a field with its column; the first number is its ordinal, which
         * equals the cursor offset and is one less than its bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerId = new Property(1, String.class, "ownerId", false, "OWNER_ID");
        public final static Property FriendId = new Property(2, String.class, "friendId", false, "FRIEND_ID");
        public final static Property Top = new Property(3, Boolean.class, "top", false, "TOP");
        public final static Property LastTopTime = new Property(4, Long.class, "lastTopTime", false, "LAST_TOP_TIME");
        public final static Property Mute = new Property(5, Boolean.class, "mute", false, "MUTE");
        public final static Property UnReadCount = new Property(6, Integer.class, "unReadCount", false, "UN_READ_COUNT");
        public final static Property LatestMessageId = new Property(7, String.class, "latestMessageId", false, "LATEST_MESSAGE_ID");
        public final static Property LatestMessageContent = new Property(8, String.class, "latestMessageContent", false, "LATEST_MESSAGE_CONTENT");
        public final static Property LatestMessageSenderId = new Property(9, String.class, "latestMessageSenderId", false, "LATEST_MESSAGE_SENDER_ID");
        public final static Property LatestMessageTimestamp = new Property(10, Long.class, "latestMessageTimestamp", false, "LATEST_MESSAGE_TIMESTAMP");
        public final static Property LatestMessageShowType = new Property(11, Integer.class, "latestMessageShowType", false, "LATEST_MESSAGE_SHOW_TYPE");
        public final static Property LastUpdateTime = new Property(12, Long.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property DraftContent = new Property(13, String.class, "draftContent", false, "DRAFT_CONTENT");
        public final static Property DraftTime = new Property(14, Long.class, "draftTime", false, "DRAFT_TIME");
    }

    public ChatterPODao(DaoConfig config) {
        super(config);
    }
    
    public ChatterPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is used for both the table and the index below, so calling this on an
        // existing schema with ifNotExists true changes nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The second statement adds a unique index on (OWNER_ID, FRIEND_ID): a plain insert of a
        // pair that already exists fails, an insert-or-replace removes the old row even under a
        // different _id, and rows with a NULL owner or friend never clash because SQLite treats
        // NULLs in a unique index as distinct.
        db.execSQL("CREATE TABLE " + constraint + "\"CHATTER_PO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_ID\" TEXT," + // 1: ownerId
                "\"FRIEND_ID\" TEXT," + // 2: friendId
                "\"TOP\" INTEGER," + // 3: top
                "\"LAST_TOP_TIME\" INTEGER," + // 4: lastTopTime
                "\"MUTE\" INTEGER," + // 5: mute
                "\"UN_READ_COUNT\" INTEGER," + // 6: unReadCount
                "\"LATEST_MESSAGE_ID\" TEXT," + // 7: latestMessageId
                "\"LATEST_MESSAGE_CONTENT\" TEXT," + // 8: latestMessageContent
                "\"LATEST_MESSAGE_SENDER_ID\" TEXT," + // 9: latestMessageSenderId
                "\"LATEST_MESSAGE_TIMESTAMP\" INTEGER," + // 10: latestMessageTimestamp
                "\"LATEST_MESSAGE_SHOW_TYPE\" INTEGER," + // 11: latestMessageShowType
                "\"LAST_UPDATE_TIME\" INTEGER," + // 12: lastUpdateTime
                "\"DRAFT_CONTENT\" TEXT," + // 13: draftContent
                "\"DRAFT_TIME\" INTEGER);"); // 14: draftTime
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CHATTER_PO_OWNER_ID_FRIEND_ID ON \"CHATTER_PO\"" +
                " (\"OWNER_ID\" ASC,\"FRIEND_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also removes its unique index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHATTER_PO\"";
        db.execSQL(sql);
    }

    /**
     * Binds the 15 fields to parameters 1 to 15 of a write statement, in column order.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatterPO entity) {
        // Clearing first matters because the statement is reused: a null field is skipped below
        // and must end up NULL, not carry the value the previous chatter bound at that index.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With id null the key stays NULL and SQLite picks the row id; updateKeyAfterInsert
            // then copies it into the entity.
            stmt.bindLong(1, id);
        }
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(2, ownerId);
        }
 
        String friendId = entity.getFriendId();
        if (friendId != null) {
            stmt.bindString(3, friendId);
        }
 
        Boolean top = entity.getTop();
        if (top != null) {
            // Booleans are written as 1 or 0; a null flag stays NULL, so readers get three states,
            // not two.
            stmt.bindLong(4, top ? 1L: 0L);
        }
 
        Long lastTopTime = entity.getLastTopTime();
        if (lastTopTime != null) {
            // LAST_TOP_TIME is bound whatever TOP holds, so this DAO does not tie the two
            // together.
            stmt.bindLong(5, lastTopTime);
        }
 
        Boolean mute = entity.getMute();
        if (mute != null) {
            stmt.bindLong(6, mute ? 1L: 0L);
        }
 
        Integer unReadCount = entity.getUnReadCount();
        if (unReadCount != null) {
            // The Integer count widens to a long for binding and reads back with getInt.
            stmt.bindLong(7, unReadCount);
        }
 
        // The four latest-message fields are bound independently, so a row can carry some of them
        // and NULL for the rest.
        String latestMessageId = entity.getLatestMessageId();
        if (latestMessageId != null) {
            stmt.bindString(8, latestMessageId);
        }
 
        String latestMessageContent = entity.getLatestMessageContent();
        if (latestMessageContent != null) {
            stmt.bindString(9, latestMessageContent);
        }
 
        String latestMessageSenderId = entity.getLatestMessageSenderId();
        if (latestMessageSenderId != null) {
            stmt.bindString(10, latestMessageSenderId);
        }
 
        Long latestMessageTimestamp = entity.getLatestMessageTimestamp();
        if (latestMessageTimestamp != null) {
            // Timestamps are bound as plain longs, with no unit or time zone conversion here.
            stmt.bindLong(11, latestMessageTimestamp);
        }
 
        Integer latestMessageShowType = entity.getLatestMessageShowType();
        if (latestMessageShowType != null) {
            stmt.bindLong(12, latestMessageShowType);
        }
 
        Long lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindLong(13, lastUpdateTime);
        }
 
        // The draft text and its time are also independent: a draft time can be stored with no
        // draft content, or the reverse.
        String draftContent = entity.getDraftContent();
        if (draftContent != null) {
            stmt.bindString(14, draftContent);
        }
 
        Long draftTime = entity.getDraftTime();
        if (draftTime != null) {
            stmt.bindLong(15, draftTime);
        }
    }

    /**
     * Same bindings as the overload above, for Android's SQLiteStatement; a change to one must be
     * made in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatterPO entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(2, ownerId);
        }
 
        String friendId = entity.getFriendId();
        if (friendId != null) {
            stmt.bindString(3, friendId);
        }
 
        Boolean top = entity.getTop();
        if (top != null) {
            stmt.bindLong(4, top ? 1L: 0L);
        }
 
        Long lastTopTime = entity.getLastTopTime();
        if (lastTopTime != null) {
            stmt.bindLong(5, lastTopTime);
        }
 
        Boolean mute = entity.getMute();
        if (mute != null) {
            stmt.bindLong(6, mute ? 1L: 0L);
        }
 
        Integer unReadCount = entity.getUnReadCount();
        if (unReadCount != null) {
            stmt.bindLong(7, unReadCount);
        }
 
        String latestMessageId = entity.getLatestMessageId();
        if (latestMessageId != null) {
            stmt.bindString(8, latestMessageId);
        }
 
        String latestMessageContent = entity.getLatestMessageContent();
        if (latestMessageContent != null) {
            stmt.bindString(9, latestMessageContent);
        }
 
        String latestMessageSenderId = entity.getLatestMessageSenderId();
        if (latestMessageSenderId != null) {
            stmt.bindString(10, latestMessageSenderId);
        }
 
        Long latestMessageTimestamp = entity.getLatestMessageTimestamp();
        if (latestMessageTimestamp != null) {
            stmt.bindLong(11, latestMessageTimestamp);
        }
 
        Integer latestMessageShowType = entity.getLatestMessageShowType();
        if (latestMessageShowType != null) {
            stmt.bindLong(12, latestMessageShowType);
        }
 
        Long lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindLong(13, lastUpdateTime);
        }
 
        String draftContent = entity.getDraftContent();
        if (draftContent != null) {
            stmt.bindString(14, draftContent);
        }
 
        Long draftTime = entity.getDraftTime();
        if (draftTime != null) {
            stmt.bindLong(15, draftTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is this entity's first column in the cursor, so the key is read at offset + 0 and
        // the rest follow in column order.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChatterPO readEntity(Cursor cursor, int offset) {
        // Constructor arguments must follow column order; two String or two Long fields swapped
        // here would still compile and load into each other.
        ChatterPO entity = new ChatterPO( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ownerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // friendId
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // top
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // lastTopTime
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // mute
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // unReadCount
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // latestMessageId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // latestMessageContent
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // latestMessageSenderId
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // latestMessageTimestamp
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // latestMessageShowType
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // lastUpdateTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // draftContent
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14) // draftTime
        );
        return entity;
    }

    /**
     * Overwrites every field of an object the caller already holds, setting null where a column is
     * NULL, so no stale value in the object survives.
     */
    @Override
    public void readEntity(Cursor cursor, ChatterPO entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFriendId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Any nonzero TOP value reads as true, 0 as false and NULL as null; MUTE follows the same
        // rule.
        entity.setTop(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setLastTopTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setMute(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setUnReadCount(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setLatestMessageId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLatestMessageContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLatestMessageSenderId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLatestMessageTimestamp(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setLatestMessageShowType(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setLastUpdateTime(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setDraftContent(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDraftTime(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChatterPO entity, long rowId) {
        // Example: a new chatter saved with id null and stored as row 12 gets id 12 here, and 12
        // is returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChatterPO entity) {
        if(entity != null) {
            // Returns null both for a null entity and for one that has no id yet.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatterPO entity) {
        // Requires a non-null entity; true once an id has been set or assigned by an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
