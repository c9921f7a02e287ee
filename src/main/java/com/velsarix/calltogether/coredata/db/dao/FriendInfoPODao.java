/*
 * Maps FriendInfoPO objects to the FRIEND_INFO_PO table, which has twenty columns and is keyed by
 * an auto-incremented _id. The same column sequence is described by the Properties ordinals, the
 * CREATE TABLE column order, the bind indexes in both bindValues overloads and the cursor offsets
 * in both readEntity methods, so adding or moving a field means changing each of them together.
 * Strings are stored as TEXT, while the Integer fields and the two Boolean flags are stored as
 * INTEGER, with booleans as 1 or 0. Every column but _id accepts NULL, and a null field maps to
 * SQL NULL in both directions.
 */
package com.velsarix.calltogether.coredata.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velsarix.calltogether.coredata.db.po.FriendInfoPO;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "FRIEND_INFO_PO".
 */
public class FriendInfoPODao extends AbstractDao<FriendInfoPO, Long> {

    /**
     * Table name used by the base class and by queries; it must match the name in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "FRIEND_INFO_PO";

    /**
     * Properties of entity FriendInfoPO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag makes id the entity key. The column is named _id,
         * the name Android cursor adapters require.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerId = new Property(1, String.class, "ownerId", false, "OWNER_ID");
        public final static Property FriendId = new Property(2, String.class, "friendId", false, "FRIEND_ID");
        public final static Property Nickname = new Property(3, String.class, "nickname", false, "NICKNAME");
        public final static Property Remark = new Property(4, String.class, "remark", false, "REMARK");
        public final static Property ProfileImg = new Property(5, String.class, "profileImg", false, "PROFILE_IMG");
        /**
         * friend and black are stored as plain INTEGER values; nothing here limits them to 0 and
         * 1, unlike the Boolean special and canJoinMe flags.
         */
        public final static Property Friend = new Property(6, Integer.class, "friend", false, "FRIEND");
        public final static Property Black = new Property(7, Integer.class, "black", false, "BLACK");
        /**
         * A Boolean property: it is bound as 1 for true and 0 for false, and read back as true for
         * any non-zero value.
         */
        public final static Property Special = new Property(8, Boolean.class, "special", false, "SPECIAL");
        public final static Property AuthUrl = new Property(9, String.class, "authUrl", false, "AUTH_URL");
        public final static Property AuthDesc = new Property(10, String.class, "authDesc", false, "AUTH_DESC");
        public final static Property Sex = new Property(11, Integer.class, "sex", false, "SEX");
        public final static Property Address = new Property(12, String.class, "address", false, "ADDRESS");
        public final static Property School = new Property(13, String.class, "school", false, "SCHOOL");
        public final static Property Company = new Property(14, String.class, "company", false, "COMPANY");
        public final static Property Job = new Property(15, String.class, "job", false, "JOB");
        /**
         * The column name LIKE is an SQL keyword; it works only because every column name in the
         * SQL below is wrapped in double quotes.
         */
        public final static Property Like = new Property(16, String.class, "like", false, "LIKE");
        public final static Property Album = new Property(17, String.class, "album", false, "ALBUM");
        public final static Property Tags = new Property(18, String.class, "tags", false, "TAGS");
        public final static Property CanJoinMe = new Property(19, Boolean.class, "canJoinMe", false, "CAN_JOIN_ME");
    }

    public FriendInfoPODao(DaoConfig config) {
        super(config);
    }
    
    public FriendInfoPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // constraint is either empty or IF NOT EXISTS, so callers can create the table on a
        // database that may already have it without an error.
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND_INFO_PO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_ID\" TEXT," + // 1: ownerId
                "\"FRIEND_ID\" TEXT," + // 2: friendId
                "\"NICKNAME\" TEXT," + // 3: nickname
                "\"REMARK\" TEXT," + // 4: remark
                "\"PROFILE_IMG\" TEXT," + // 5: profileImg
                "\"FRIEND\" INTEGER," + // 6: friend
                "\"BLACK\" INTEGER," + // 7: black
                "\"SPECIAL\" INTEGER," + // 8: special
                "\"AUTH_URL\" TEXT," + // 9: authUrl
                "\"AUTH_DESC\" TEXT," + // 10: authDesc
                "\"SEX\" INTEGER," + // 11: sex
                "\"ADDRESS\" TEXT," + // 12: address
                "\"SCHOOL\" TEXT," + // 13: school
                "\"COMPANY\" TEXT," + // 14: company
                "\"JOB\" TEXT," + // 15: job
                "\"LIKE\" TEXT," + // 16: like
                "\"ALBUM\" TEXT," + // 17: album
                "\"TAGS\" TEXT," + // 18: tags
                "\"CAN_JOIN_ME\" INTEGER);"); // 19: canJoinMe
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table throws an SQLite error; DaoMaster's
        // development upgrade passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND_INFO_PO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FriendInfoPO entity) {
        // Clearing first means each null field stays unbound and is stored as NULL, so a statement
        // reused for several entities never keeps a value from the previous one.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so on insert SQLite assigns the next id, which
        // updateKeyAfterInsert writes back into the entity.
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
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(5, remark);
        }
 
        String profileImg = entity.getProfileImg();
        if (profileImg != null) {
            stmt.bindString(6, profileImg);
        }
 
        Integer friend = entity.getFriend();
        if (friend != null) {
            // bindLong widens the Integer, and reading uses getInt, so the full int range
            // round-trips.
            stmt.bindLong(7, friend);
        }
 
        Integer black = entity.getBlack();
        if (black != null) {
            stmt.bindLong(8, black);
        }
 
        Boolean special = entity.getSpecial();
        if (special != null) {
            // Boolean to integer: true binds 1, false binds 0, and null leaves parameter 9 as
            // NULL, which reads back as null rather than false.
            stmt.bindLong(9, special ? 1L: 0L);
        }
 
        String authUrl = entity.getAuthUrl();
        if (authUrl != null) {
            stmt.bindString(10, authUrl);
        }
 
        String authDesc = entity.getAuthDesc();
        if (authDesc != null) {
            stmt.bindString(11, authDesc);
        }
 
        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(12, sex);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(13, address);
        }
 
        String school = entity.getSchool();
        if (school != null) {
            stmt.bindString(14, school);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(15, company);
        }
 
        String job = entity.getJob();
        if (job != null) {
            stmt.bindString(16, job);
        }
 
        String like = entity.getLike();
        if (like != null) {
            stmt.bindString(17, like);
        }
 
        String album = entity.getAlbum();
        if (album != null) {
            stmt.bindString(18, album);
        }
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(19, tags);
        }
 
        Boolean canJoinMe = entity.getCanJoinMe();
        if (canJoinMe != null) {
            // The bind index is always ordinal plus one: canJoinMe has ordinal 19 and binds at 20.
            stmt.bindLong(20, canJoinMe ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FriendInfoPO entity) {
        // Same bindings as the DatabaseStatement overload above, for the raw Android statement
        // type. The two must stay identical, or rows would be written differently depending on
        // which statement path is used.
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
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(5, remark);
        }
 
        String profileImg = entity.getProfileImg();
        if (profileImg != null) {
            stmt.bindString(6, profileImg);
        }
 
        Integer friend = entity.getFriend();
        if (friend != null) {
            stmt.bindLong(7, friend);
        }
 
        Integer black = entity.getBlack();
        if (black != null) {
            stmt.bindLong(8, black);
        }
 
        Boolean special = entity.getSpecial();
        if (special != null) {
            stmt.bindLong(9, special ? 1L: 0L);
        }
 
        String authUrl = entity.getAuthUrl();
        if (authUrl != null) {
            stmt.bindString(10, authUrl);
        }
 
        String authDesc = entity.getAuthDesc();
        if (authDesc != null) {
            stmt.bindString(11, authDesc);
        }
 
        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(12, sex);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(13, address);
        }
 
        String school = entity.getSchool();
        if (school != null) {
            stmt.bindString(14, school);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(15, company);
        }
 
        String job = entity.getJob();
        if (job != null) {
            stmt.bindString(16, job);
        }
 
        String like = entity.getLike();
        if (like != null) {
            stmt.bindString(17, like);
        }
 
        String album = entity.getAlbum();
        if (album != null) {
            stmt.bindString(18, album);
        }
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(19, tags);
        }
 
        Boolean canJoinMe = entity.getCanJoinMe();
        if (canJoinMe != null) {
            stmt.bindLong(20, canJoinMe ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, so the base can check its identity scope for a cached entity
        // before building a new one.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FriendInfoPO readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row, so the same mapping
        // works when these twenty columns follow another entity's columns in a joined result.
        FriendInfoPO entity = new FriendInfoPO( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ownerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // friendId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // remark
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // profileImg
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // friend
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // black
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // special
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // authUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // authDesc
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // sex
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // address
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // school
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // company
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // job
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // like
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // album
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // tags
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0 // canJoinMe
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FriendInfoPO entity, int offset) {
        // Overwrites every field of an existing instance in place, setting fields to null for NULL
        // columns, so the object matches the row exactly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFriendId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRemark(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProfileImg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // getInt reads the INTEGER column back into the Integer field, with NULL kept as null
        // rather than 0.
        entity.setFriend(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setBlack(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setSpecial(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setAuthUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAuthDesc(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSex(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setAddress(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSchool(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCompany(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setJob(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLike(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAlbum(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTags(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCanJoinMe(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FriendInfoPO entity, long rowId) {
        // The row id from the insert becomes the entity's id, so a new FriendInfoPO holds its key
        // right after insert; for example, the first insert into an empty table gives id 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FriendInfoPO entity) {
        // Returns null both for a null entity and for one without an id, so callers cannot tell
        // these apart from the result.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FriendInfoPO entity) {
        // save relies on this check, choosing insert for a null id and update otherwise.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base update existing rows of this table through the same
        // bindValues path.
        return true;
    }
    
}
