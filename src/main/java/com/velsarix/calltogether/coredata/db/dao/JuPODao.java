/*
 * Maps JuPO objects to rows of the SQLite table my_ju_table and back, as a greenDAO AbstractDao
 * whose key is the Long _id column. Each of the 67 columns has one ordinal, and it must agree in
 * five places: the Properties list, the CREATE TABLE column order, the 1-based indexes in both
 * bindValues overloads, and the offset-relative cursor indexes in both readEntity methods. A write
 * goes from an entity getter, through a converter where one is used, to a statement bind; a read
 * goes from a cursor column, through the same converter, to the constructor or a setter. After an
 * insert, AbstractDao hands the new row id back through updateKeyAfterInsert.
 */
package com.velsarix.calltogether.coredata.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velsarix.calltogether.common_library.model.Friend;
import com.velsarix.calltogether.coredata.db.converter.FriendConverter;
import com.velsarix.calltogether.coredata.db.converter.JuAddressFullRegionConverter;
import com.velsarix.calltogether.coredata.db.converter.JuLeaguerConverter;
import com.velsarix.calltogether.coredata.db.converter.LongConverter;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.network.dto.address.SimpleRegion;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "my_ju_table".
 */
public class JuPODao extends AbstractDao<JuPO, Long> {

    /**
     * The table name held as a constant for callers. The SQL strings in createTable and dropTable
     * spell the same name out literally, so a rename has to change this value and both of those
     * statements together.
     */
    public static final String TABLENAME = "my_ju_table";

    /**
     * Properties of entity JuPO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set. Because of this ordinal, readKey and both
         * readEntity methods read the key at offset + 0, and both bindValues overloads bind it at
         * parameter 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * OwnerId is the first column of the unique index that createTable builds on (OWNER_ID,
         * JU_ID). A row is therefore identified by the owner together with JuId, not by the owner
         * alone.
         */
        public final static Property OwnerId = new Property(1, String.class, "ownerId", false, "OWNER_ID");
        public final static Property CreatorId = new Property(2, String.class, "creatorId", false, "CREATOR_ID");
        public final static Property TeamId = new Property(3, Long.class, "teamId", false, "TEAM_ID");
        /**
         * JuId is the second column of that unique index. Two rows may share a juId only if their
         * ownerId values differ.
         */
        public final static Property JuId = new Property(4, String.class, "juId", false, "JU_ID");
        /**
         * Declared as Boolean but stored in an INTEGER column as 1 or 0. The bind and read code
         * converts between the two forms, so queries on this property compare against those
         * numbers.
         */
        public final static Property Top = new Property(5, Boolean.class, "top", false, "TOP");
        public final static Property LastTopTime = new Property(6, Long.class, "lastTopTime", false, "LAST_TOP_TIME");
        public final static Property Mute = new Property(7, Boolean.class, "mute", false, "MUTE");
        public final static Property Disturb = new Property(8, Boolean.class, "disturb", false, "DISTURB");
        public final static Property Status = new Property(9, Integer.class, "status", false, "STATUS");
        public final static Property Role = new Property(10, Integer.class, "role", false, "ROLE");
        public final static Property CategoryName = new Property(11, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property JuAddressId = new Property(12, String.class, "juAddressId", false, "JU_ADDRESS_ID");
        public final static Property JuAddressTitle = new Property(13, String.class, "juAddressTitle", false, "JU_ADDRESS_TITLE");
        public final static Property JuAddressAddress = new Property(14, String.class, "juAddressAddress", false, "JU_ADDRESS_ADDRESS");
        public final static Property JuAddressLat = new Property(15, String.class, "juAddressLat", false, "JU_ADDRESS_LAT");
        public final static Property JuAddressLng = new Property(16, String.class, "juAddressLng", false, "JU_ADDRESS_LNG");
        public final static Property JuAddressRCode = new Property(17, String.class, "juAddressRCode", false, "JU_ADDRESS_RCODE");
        public final static Property JuAddressDesc = new Property(18, String.class, "juAddressDesc", false, "JU_ADDRESS_DESC");
        /**
         * The Property type is String because the column holds TEXT. The entity itself carries a
         * Map<Integer, SimpleRegion>, and juAddressFullRegionConverter translates between the two
         * forms on every read and write.
         */
        public final static Property JuAddressFullRegion = new Property(19, String.class, "juAddressFullRegion", false, "JU_ADDRESS_FULL_REGION");
        public final static Property JuBeginTime = new Property(20, Long.class, "juBeginTime", false, "JU_BEGIN_TIME");
        public final static Property JuType = new Property(21, Integer.class, "juType", false, "JU_TYPE");
        public final static Property OpenInvite = new Property(22, Boolean.class, "openInvite", false, "OPEN_INVITE");
        public final static Property NeedApply = new Property(23, Boolean.class, "needApply", false, "NEED_APPLY");
        public final static Property Credit = new Property(24, Integer.class, "credit", false, "CREDIT");
        public final static Property MinLeaguerNum = new Property(25, Integer.class, "minLeaguerNum", false, "MIN_LEAGUER_NUM");
        public final static Property MaxLeaguerNum = new Property(26, Integer.class, "maxLeaguerNum", false, "MAX_LEAGUER_NUM");
        public final static Property JuTitle = new Property(27, String.class, "juTitle", false, "JU_TITLE");
        public final static Property JuNotice = new Property(28, String.class, "juNotice", false, "JU_NOTICE");
        public final static Property JuCategoryId = new Property(29, String.class, "juCategoryId", false, "JU_CATEGORY_ID");
        public final static Property JuCategoryName = new Property(30, String.class, "juCategoryName", false, "JU_CATEGORY_NAME");
        public final static Property JuCategoryIcon = new Property(31, String.class, "juCategoryIcon", false, "JU_CATEGORY_ICON");
        public final static Property JuCategoryBgImage = new Property(32, String.class, "juCategoryBgImage", false, "JU_CATEGORY_BG_IMAGE");
        public final static Property JuCategoryParentId = new Property(33, String.class, "juCategoryParentId", false, "JU_CATEGORY_PARENT_ID");
        public final static Property JuCategoryParentName = new Property(34, String.class, "juCategoryParentName", false, "JU_CATEGORY_PARENT_NAME");
        public final static Property JuCategoryParentNameColor = new Property(35, String.class, "juCategoryParentNameColor", false, "JU_CATEGORY_PARENT_NAME_COLOR");
        public final static Property JuCategoryParentNameBgColor = new Property(36, String.class, "juCategoryParentNameBgColor", false, "JU_CATEGORY_PARENT_NAME_BG_COLOR");
        public final static Property JuCategoryParentBgColorL = new Property(37, String.class, "juCategoryParentBgColorL", false, "JU_CATEGORY_PARENT_BG_COLOR_L");
        public final static Property JuCategoryParentBgColorR = new Property(38, String.class, "juCategoryParentBgColorR", false, "JU_CATEGORY_PARENT_BG_COLOR_R");
        public final static Property JuStatus = new Property(39, Integer.class, "juStatus", false, "JU_STATUS");
        public final static Property RelationOfJu = new Property(40, Integer.class, "relationOfJu", false, "RELATION_OF_JU");
        public final static Property JuEnrollEndTime = new Property(41, Long.class, "juEnrollEndTime", false, "JU_ENROLL_END_TIME");
        public final static Property EnrollNum = new Property(42, Integer.class, "enrollNum", false, "ENROLL_NUM");
        public final static Property MemoNum = new Property(43, Integer.class, "memoNum", false, "MEMO_NUM");
        /**
         * Declared as a String column although the entity holds a List<JuLeaguer>.
         * juLeaguersConverter serialises the list, so a QueryBuilder condition on this property is
         * matched against the stored text and not against list items.
         */
        public final static Property JuLeaguers = new Property(44, String.class, "juLeaguers", false, "JU_LEAGUERS");
        public final static Property Invitees = new Property(45, String.class, "invitees", false, "INVITEES");
        public final static Property AllowableUsers = new Property(46, String.class, "allowableUsers", false, "ALLOWABLE_USERS");
        public final static Property ForbiddenUsers = new Property(47, String.class, "forbiddenUsers", false, "FORBIDDEN_USERS");
        public final static Property AllowableTags = new Property(48, String.class, "allowableTags", false, "ALLOWABLE_TAGS");
        /**
         * Like AllowableTags and Album, this TEXT column stores a List<String> from the entity
         * after conversion by a LongConverter instance.
         */
        public final static Property ForbiddenTags = new Property(49, String.class, "forbiddenTags", false, "FORBIDDEN_TAGS");
        public final static Property Album = new Property(50, String.class, "album", false, "ALBUM");
        public final static Property AllowableCount = new Property(51, Integer.class, "allowableCount", false, "ALLOWABLE_COUNT");
        public final static Property ForbiddenCount = new Property(52, Integer.class, "forbiddenCount", false, "FORBIDDEN_COUNT");
        public final static Property LatestMessageId = new Property(53, String.class, "latestMessageId", false, "LATEST_MESSAGE_ID");
        public final static Property LatestMessageContent = new Property(54, String.class, "latestMessageContent", false, "LATEST_MESSAGE_CONTENT");
        public final static Property LatestMessageTimestamp = new Property(55, Long.class, "latestMessageTimestamp", false, "LATEST_MESSAGE_TIMESTAMP");
        public final static Property LastUpdateTime = new Property(56, Long.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property LatestMessageSenderId = new Property(57, String.class, "latestMessageSenderId", false, "LATEST_MESSAGE_SENDER_ID");
        public final static Property LatestMessageShowType = new Property(58, Integer.class, "latestMessageShowType", false, "LATEST_MESSAGE_SHOW_TYPE");
        public final static Property UnReadCount = new Property(59, Integer.class, "unReadCount", false, "UN_READ_COUNT");
        /**
         * The column name DELETE is an SQL keyword. It works only because createTable writes every
         * column name in double quotes, so any hand-written SQL that uses this column has to quote
         * it too.
         */
        public final static Property Delete = new Property(60, Boolean.class, "delete", false, "DELETE");
        public final static Property SuccessTip = new Property(61, Boolean.class, "successTip", false, "SUCCESS_TIP");
        public final static Property AtMe = new Property(62, Boolean.class, "atMe", false, "AT_ME");
        public final static Property Fold = new Property(63, Boolean.class, "fold", false, "FOLD");
        public final static Property DraftTime = new Property(64, Long.class, "draftTime", false, "DRAFT_TIME");
        public final static Property DraftContent = new Property(65, String.class, "draftContent", false, "DRAFT_CONTENT");
        /**
         * Highest ordinal, 66, so the table has 67 columns and the last bind index is 67. A new
         * column would take ordinal 67 here, with matching entries in createTable, both bindValues
         * overloads and both readEntity methods.
         */
        public final static Property UnreadMsgTime = new Property(66, Long.class, "unreadMsgTime", false, "UNREAD_MSG_TIME");
    }

    /**
     * Shared by both bindValues overloads and both readEntity methods for the juAddressFullRegion
     * column. It turns the region map into one TEXT value and parses it back.
     */
    private final JuAddressFullRegionConverter juAddressFullRegionConverter = new JuAddressFullRegionConverter();
    /**
     * Converter for the juLeaguers column only. The invitees column uses its own instance of the
     * same class, so each column keeps a separate converter object.
     */
    private final JuLeaguerConverter juLeaguersConverter = new JuLeaguerConverter();
    /**
     * Second JuLeaguerConverter, used only for the invitees column at ordinal 45.
     */
    private final JuLeaguerConverter inviteesConverter = new JuLeaguerConverter();
    /**
     * Converts the allowableUsers List<Friend> to TEXT and back. forbiddenUsers has a separate
     * instance on the next line.
     */
    private final FriendConverter allowableUsersConverter = new FriendConverter();
    private final FriendConverter forbiddenUsersConverter = new FriendConverter();
    /**
     * A LongConverter applied to a List<String> property, allowableTags. The same converter class
     * also serves forbiddenTags and album, each through its own field.
     */
    private final LongConverter allowableTagsConverter = new LongConverter();
    private final LongConverter forbiddenTagsConverter = new LongConverter();
    /**
     * Converter for the album column at ordinal 50, which the entity holds as a List<String>.
     */
    private final LongConverter albumConverter = new LongConverter();

    /**
     * Builds the DAO without a session. AbstractDao takes the table's column names, cached
     * statements and identity scope from the DaoConfig it is given.
     */
    public JuPODao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument constructor, but it also passes the DaoSession on to
     * AbstractDao, which keeps it for session-level operations.
     */
    public JuPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Produces either "IF NOT EXISTS " with its trailing space or an empty string. The same
        // value guards the index statement below, so the table and the index are created under the
        // same rule. With ifNotExists false, a second call fails because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns are listed in ordinal order. _id as INTEGER PRIMARY KEY AUTOINCREMENT makes
        // SQLite assign a new, increasing id whenever the bound id is NULL. Booleans are stored in
        // INTEGER columns, and converted lists and maps in TEXT columns. The unique index added
        // next makes a plain insert of a second row with the same OWNER_ID and JU_ID fail with a
        // constraint error. Rows where either value is NULL do not collide, because SQLite treats
        // NULLs as distinct in a unique index.
        db.execSQL("CREATE TABLE " + constraint + "\"my_ju_table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_ID\" TEXT," + // 1: ownerId
                "\"CREATOR_ID\" TEXT," + // 2: creatorId
                "\"TEAM_ID\" INTEGER," + // 3: teamId
                "\"JU_ID\" TEXT," + // 4: juId
                "\"TOP\" INTEGER," + // 5: top
                "\"LAST_TOP_TIME\" INTEGER," + // 6: lastTopTime
                "\"MUTE\" INTEGER," + // 7: mute
                "\"DISTURB\" INTEGER," + // 8: disturb
                "\"STATUS\" INTEGER," + // 9: status
                "\"ROLE\" INTEGER," + // 10: role
                "\"CATEGORY_NAME\" TEXT," + // 11: categoryName
                "\"JU_ADDRESS_ID\" TEXT," + // 12: juAddressId
                "\"JU_ADDRESS_TITLE\" TEXT," + // 13: juAddressTitle
                "\"JU_ADDRESS_ADDRESS\" TEXT," + // 14: juAddressAddress
                "\"JU_ADDRESS_LAT\" TEXT," + // 15: juAddressLat
                "\"JU_ADDRESS_LNG\" TEXT," + // 16: juAddressLng
                "\"JU_ADDRESS_RCODE\" TEXT," + // 17: juAddressRCode
                "\"JU_ADDRESS_DESC\" TEXT," + // 18: juAddressDesc
                "\"JU_ADDRESS_FULL_REGION\" TEXT," + // 19: juAddressFullRegion
                "\"JU_BEGIN_TIME\" INTEGER," + // 20: juBeginTime
                "\"JU_TYPE\" INTEGER," + // 21: juType
                "\"OPEN_INVITE\" INTEGER," + // 22: openInvite
                "\"NEED_APPLY\" INTEGER," + // 23: needApply
                "\"CREDIT\" INTEGER," + // 24: credit
                "\"MIN_LEAGUER_NUM\" INTEGER," + // 25: minLeaguerNum
                "\"MAX_LEAGUER_NUM\" INTEGER," + // 26: maxLeaguerNum
                "\"JU_TITLE\" TEXT," + // 27: juTitle
                "\"JU_NOTICE\" TEXT," + // 28: juNotice
                "\"JU_CATEGORY_ID\" TEXT," + // 29: juCategoryId
                "\"JU_CATEGORY_NAME\" TEXT," + // 30: juCategoryName
                "\"JU_CATEGORY_ICON\" TEXT," + // 31: juCategoryIcon
                "\"JU_CATEGORY_BG_IMAGE\" TEXT," + // 32: juCategoryBgImage
                "\"JU_CATEGORY_PARENT_ID\" TEXT," + // 33: juCategoryParentId
                "\"JU_CATEGORY_PARENT_NAME\" TEXT," + // 34: juCategoryParentName
                "\"JU_CATEGORY_PARENT_NAME_COLOR\" TEXT," + // 35: juCategoryParentNameColor
                "\"JU_CATEGORY_PARENT_NAME_BG_COLOR\" TEXT," + // 36: juCategoryParentNameBgColor
                "\"JU_CATEGORY_PARENT_BG_COLOR_L\" TEXT," + // 37: juCategoryParentBgColorL
                "\"JU_CATEGORY_PARENT_BG_COLOR_R\" TEXT," + // 38: juCategoryParentBgColorR
                "\"JU_STATUS\" INTEGER," + // 39: juStatus
                "\"RELATION_OF_JU\" INTEGER," + // 40: relationOfJu
                "\"JU_ENROLL_END_TIME\" INTEGER," + // 41: juEnrollEndTime
                "\"ENROLL_NUM\" INTEGER," + // 42: enrollNum
                "\"MEMO_NUM\" INTEGER," + // 43: memoNum
                "\"JU_LEAGUERS\" TEXT," + // 44: juLeaguers
                "\"INVITEES\" TEXT," + // 45: invitees
                "\"ALLOWABLE_USERS\" TEXT," + // 46: allowableUsers
                "\"FORBIDDEN_USERS\" TEXT," + // 47: forbiddenUsers
                "\"ALLOWABLE_TAGS\" TEXT," + // 48: allowableTags
                "\"FORBIDDEN_TAGS\" TEXT," + // 49: forbiddenTags
                "\"ALBUM\" TEXT," + // 50: album
                "\"ALLOWABLE_COUNT\" INTEGER," + // 51: allowableCount
                "\"FORBIDDEN_COUNT\" INTEGER," + // 52: forbiddenCount
                "\"LATEST_MESSAGE_ID\" TEXT," + // 53: latestMessageId
                "\"LATEST_MESSAGE_CONTENT\" TEXT," + // 54: latestMessageContent
                "\"LATEST_MESSAGE_TIMESTAMP\" INTEGER," + // 55: latestMessageTimestamp
                "\"LAST_UPDATE_TIME\" INTEGER," + // 56: lastUpdateTime
                "\"LATEST_MESSAGE_SENDER_ID\" TEXT," + // 57: latestMessageSenderId
                "\"LATEST_MESSAGE_SHOW_TYPE\" INTEGER," + // 58: latestMessageShowType
                "\"UN_READ_COUNT\" INTEGER," + // 59: unReadCount
                "\"DELETE\" INTEGER," + // 60: delete
                "\"SUCCESS_TIP\" INTEGER," + // 61: successTip
                "\"AT_ME\" INTEGER," + // 62: atMe
                "\"FOLD\" INTEGER," + // 63: fold
                "\"DRAFT_TIME\" INTEGER," + // 64: draftTime
                "\"DRAFT_CONTENT\" TEXT," + // 65: draftContent
                "\"UNREAD_MSG_TIME\" INTEGER);"); // 66: unreadMsgTime
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_my_ju_table_OWNER_ID_JU_ID ON \"my_ju_table\"" +
                " (\"OWNER_ID\" ASC,\"JU_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, this builds DROP TABLE IF EXISTS "my_ju_table". Without that flag,
        // dropping a table that does not exist raises an error from SQLite.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"my_ju_table\"";
        // SQLite drops the OWNER_ID/JU_ID index together with its table, so no separate DROP INDEX
        // is needed. The stored rows are lost, and createTable has to run again before the DAO can
        // be used.
        db.execSQL(sql);
    }

    /**
     * Fills one insert or update statement from the entity through greenDAO's Database
     * abstraction. The SQLiteStatement overload below does the same work for a raw Android
     * statement. Both must keep the same order, indexes and conversions, or the two paths would
     * write different rows.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, JuPO entity) {
        // Statements are reused across entities, so values bound for the previous entity have to
        // be cleared first. Any property that is null below is then simply left unbound, and
        // SQLite writes NULL for that column.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so an insert gets a new AUTOINCREMENT key. A set
        // id writes the row under exactly that key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Parameters are 1-based while ordinals start at 0. ownerId has ordinal 1 and binds at 2,
        // and every property below follows index = ordinal + 1.
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(2, ownerId);
        }
 
        String creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindString(3, creatorId);
        }
 
        Long teamId = entity.getTeamId();
        if (teamId != null) {
            stmt.bindLong(4, teamId);
        }
 
        String juId = entity.getJuId();
        if (juId != null) {
            stmt.bindString(5, juId);
        }
 
        // Booleans are bound as numbers: top true binds 1L and false binds 0L. On the way back,
        // readEntity treats any non-zero value as true, so a value of 2 written by other SQL would
        // also read as true.
        Boolean top = entity.getTop();
        if (top != null) {
            stmt.bindLong(6, top ? 1L: 0L);
        }
 
        Long lastTopTime = entity.getLastTopTime();
        if (lastTopTime != null) {
            stmt.bindLong(7, lastTopTime);
        }
 
        Boolean mute = entity.getMute();
        if (mute != null) {
            stmt.bindLong(8, mute ? 1L: 0L);
        }
 
        Boolean disturb = entity.getDisturb();
        if (disturb != null) {
            stmt.bindLong(9, disturb ? 1L: 0L);
        }
 
        // The Integer is widened to long for bindLong. readEntity reads it back with getInt, so
        // only values that fit in an int round-trip unchanged.
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(10, status);
        }
 
        Integer role = entity.getRole();
        if (role != null) {
            stmt.bindLong(11, role);
        }
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(12, categoryName);
        }
 
        String juAddressId = entity.getJuAddressId();
        if (juAddressId != null) {
            stmt.bindString(13, juAddressId);
        }
 
        String juAddressTitle = entity.getJuAddressTitle();
        if (juAddressTitle != null) {
            stmt.bindString(14, juAddressTitle);
        }
 
        String juAddressAddress = entity.getJuAddressAddress();
        if (juAddressAddress != null) {
            stmt.bindString(15, juAddressAddress);
        }
 
        String juAddressLat = entity.getJuAddressLat();
        if (juAddressLat != null) {
            stmt.bindString(16, juAddressLat);
        }
 
        String juAddressLng = entity.getJuAddressLng();
        if (juAddressLng != null) {
            stmt.bindString(17, juAddressLng);
        }
 
        String juAddressRCode = entity.getJuAddressRCode();
        if (juAddressRCode != null) {
            stmt.bindString(18, juAddressRCode);
        }
 
        String juAddressDesc = entity.getJuAddressDesc();
        if (juAddressDesc != null) {
            stmt.bindString(19, juAddressDesc);
        }
 
        // Only a null map leaves column 20 NULL. An empty map is still passed to the converter and
        // stored as whatever text the converter produces for it, so after a reload the entity may
        // hold a non-null value where null was never set.
        Map<Integer, SimpleRegion> juAddressFullRegion = entity.getJuAddressFullRegion();
        if (juAddressFullRegion != null) {
            stmt.bindString(20, juAddressFullRegionConverter.convertToDatabaseValue(juAddressFullRegion));
        }
 
        // Time values such as juBeginTime are bound as plain longs with no unit conversion. The
        // column holds exactly the number that getJuBeginTime returned.
        Long juBeginTime = entity.getJuBeginTime();
        if (juBeginTime != null) {
            stmt.bindLong(21, juBeginTime);
        }
 
        Integer juType = entity.getJuType();
        if (juType != null) {
            stmt.bindLong(22, juType);
        }
 
        Boolean openInvite = entity.getOpenInvite();
        if (openInvite != null) {
            stmt.bindLong(23, openInvite ? 1L: 0L);
        }
 
        Boolean needApply = entity.getNeedApply();
        if (needApply != null) {
            stmt.bindLong(24, needApply ? 1L: 0L);
        }
 
        Integer credit = entity.getCredit();
        if (credit != null) {
            stmt.bindLong(25, credit);
        }
 
        Integer minLeaguerNum = entity.getMinLeaguerNum();
        if (minLeaguerNum != null) {
            stmt.bindLong(26, minLeaguerNum);
        }
 
        Integer maxLeaguerNum = entity.getMaxLeaguerNum();
        if (maxLeaguerNum != null) {
            stmt.bindLong(27, maxLeaguerNum);
        }
 
        String juTitle = entity.getJuTitle();
        if (juTitle != null) {
            stmt.bindString(28, juTitle);
        }
 
        String juNotice = entity.getJuNotice();
        if (juNotice != null) {
            stmt.bindString(29, juNotice);
        }
 
        String juCategoryId = entity.getJuCategoryId();
        if (juCategoryId != null) {
            stmt.bindString(30, juCategoryId);
        }
 
        String juCategoryName = entity.getJuCategoryName();
        if (juCategoryName != null) {
            stmt.bindString(31, juCategoryName);
        }
 
        String juCategoryIcon = entity.getJuCategoryIcon();
        if (juCategoryIcon != null) {
            stmt.bindString(32, juCategoryIcon);
        }
 
        String juCategoryBgImage = entity.getJuCategoryBgImage();
        if (juCategoryBgImage != null) {
            stmt.bindString(33, juCategoryBgImage);
        }
 
        String juCategoryParentId = entity.getJuCategoryParentId();
        if (juCategoryParentId != null) {
            stmt.bindString(34, juCategoryParentId);
        }
 
        String juCategoryParentName = entity.getJuCategoryParentName();
        if (juCategoryParentName != null) {
            stmt.bindString(35, juCategoryParentName);
        }
 
        String juCategoryParentNameColor = entity.getJuCategoryParentNameColor();
        if (juCategoryParentNameColor != null) {
            stmt.bindString(36, juCategoryParentNameColor);
        }
 
        String juCategoryParentNameBgColor = entity.getJuCategoryParentNameBgColor();
        if (juCategoryParentNameBgColor != null) {
            stmt.bindString(37, juCategoryParentNameBgColor);
        }
 
        String juCategoryParentBgColorL = entity.getJuCategoryParentBgColorL();
        if (juCategoryParentBgColorL != null) {
            stmt.bindString(38, juCategoryParentBgColorL);
        }
 
        String juCategoryParentBgColorR = entity.getJuCategoryParentBgColorR();
        if (juCategoryParentBgColorR != null) {
            stmt.bindString(39, juCategoryParentBgColorR);
        }
 
        Integer juStatus = entity.getJuStatus();
        if (juStatus != null) {
            stmt.bindLong(40, juStatus);
        }
 
        Integer relationOfJu = entity.getRelationOfJu();
        if (relationOfJu != null) {
            stmt.bindLong(41, relationOfJu);
        }
 
        Long juEnrollEndTime = entity.getJuEnrollEndTime();
        if (juEnrollEndTime != null) {
            stmt.bindLong(42, juEnrollEndTime);
        }
 
        Integer enrollNum = entity.getEnrollNum();
        if (enrollNum != null) {
            stmt.bindLong(43, enrollNum);
        }
 
        Integer memoNum = entity.getMemoNum();
        if (memoNum != null) {
            stmt.bindLong(44, memoNum);
        }
 
        // The leaguer list is turned into one TEXT value at index 45 by its own converter. A null
        // list leaves the column NULL, which reads back as null rather than an empty list.
        List<JuLeaguer> juLeaguers = entity.getJuLeaguers();
        if (juLeaguers != null) {
            stmt.bindString(45, juLeaguersConverter.convertToDatabaseValue(juLeaguers));
        }
 
        // Same element type as juLeaguers, but it goes through inviteesConverter into index 46.
        // The two lists never share stored text.
        List<JuLeaguer> invitees = entity.getInvitees();
        if (invitees != null) {
            stmt.bindString(46, inviteesConverter.convertToDatabaseValue(invitees));
        }
 
        // The Friend list is serialised by allowableUsersConverter into index 47. forbiddenUsers
        // uses a separate FriendConverter at index 48.
        List<Friend> allowableUsers = entity.getAllowableUsers();
        if (allowableUsers != null) {
            stmt.bindString(47, allowableUsersConverter.convertToDatabaseValue(allowableUsers));
        }
 
        List<Friend> forbiddenUsers = entity.getForbiddenUsers();
        if (forbiddenUsers != null) {
            stmt.bindString(48, forbiddenUsersConverter.convertToDatabaseValue(forbiddenUsers));
        }
 
        // LongConverter turns this List<String> into the TEXT value bound at index 49. Its
        // counterpart, convertToEntityProperty, restores it in readEntity.
        List<String> allowableTags = entity.getAllowableTags();
        if (allowableTags != null) {
            stmt.bindString(49, allowableTagsConverter.convertToDatabaseValue(allowableTags));
        }
 
        List<String> forbiddenTags = entity.getForbiddenTags();
        if (forbiddenTags != null) {
            stmt.bindString(50, forbiddenTagsConverter.convertToDatabaseValue(forbiddenTags));
        }
 
        // The album list goes through albumConverter into index 51. The counts at indexes 52 and
        // 53 are separate INTEGER columns and are not derived from any list here.
        List<String> album = entity.getAlbum();
        if (album != null) {
            stmt.bindString(51, albumConverter.convertToDatabaseValue(album));
        }
 
        Integer allowableCount = entity.getAllowableCount();
        if (allowableCount != null) {
            stmt.bindLong(52, allowableCount);
        }
 
        Integer forbiddenCount = entity.getForbiddenCount();
        if (forbiddenCount != null) {
            stmt.bindLong(53, forbiddenCount);
        }
 
        String latestMessageId = entity.getLatestMessageId();
        if (latestMessageId != null) {
            stmt.bindString(54, latestMessageId);
        }
 
        String latestMessageContent = entity.getLatestMessageContent();
        if (latestMessageContent != null) {
            stmt.bindString(55, latestMessageContent);
        }
 
        Long latestMessageTimestamp = entity.getLatestMessageTimestamp();
        if (latestMessageTimestamp != null) {
            stmt.bindLong(56, latestMessageTimestamp);
        }
 
        Long lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindLong(57, lastUpdateTime);
        }
 
        String latestMessageSenderId = entity.getLatestMessageSenderId();
        if (latestMessageSenderId != null) {
            stmt.bindString(58, latestMessageSenderId);
        }
 
        Integer latestMessageShowType = entity.getLatestMessageShowType();
        if (latestMessageShowType != null) {
            stmt.bindLong(59, latestMessageShowType);
        }
 
        // unReadCount is bound as-is. No range is enforced here, so a negative or outsized count
        // is stored exactly as the entity holds it.
        Integer unReadCount = entity.getUnReadCount();
        if (unReadCount != null) {
            stmt.bindLong(60, unReadCount);
        }
 
        // The delete flag lands in the quoted DELETE column at index 61 as 1 or 0.
        Boolean delete = entity.getDelete();
        if (delete != null) {
            stmt.bindLong(61, delete ? 1L: 0L);
        }
 
        Boolean successTip = entity.getSuccessTip();
        if (successTip != null) {
            stmt.bindLong(62, successTip ? 1L: 0L);
        }
 
        Boolean atMe = entity.getAtMe();
        if (atMe != null) {
            stmt.bindLong(63, atMe ? 1L: 0L);
        }
 
        Boolean fold = entity.getFold();
        if (fold != null) {
            stmt.bindLong(64, fold ? 1L: 0L);
        }
 
        Long draftTime = entity.getDraftTime();
        if (draftTime != null) {
            stmt.bindLong(65, draftTime);
        }
 
        String draftContent = entity.getDraftContent();
        if (draftContent != null) {
            stmt.bindString(66, draftContent);
        }
 
        // Last parameter, index 67, for ordinal 66. Its position must match the last column in
        // createTable and the last read in both readEntity methods.
        Long unreadMsgTime = entity.getUnreadMsgTime();
        if (unreadMsgTime != null) {
            stmt.bindLong(67, unreadMsgTime);
        }
    }

    /**
     * The same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement.
     * Any change to one overload has to be copied here with the same indexes, null checks and
     * converters.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, JuPO entity) {
        // Clears bindings left from the previous use of the reused statement, so columns skipped
        // below become NULL instead of keeping old values.
        stmt.clearBindings();
 
        // As in the other overload, a null id leaves parameter 1 unbound, and SQLite then assigns
        // the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(2, ownerId);
        }
 
        String creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindString(3, creatorId);
        }
 
        Long teamId = entity.getTeamId();
        if (teamId != null) {
            stmt.bindLong(4, teamId);
        }
 
        String juId = entity.getJuId();
        if (juId != null) {
            stmt.bindString(5, juId);
        }
 
        // The top flag is bound as 1L or 0L at index 6, the same encoding as the other overload
        // uses.
        Boolean top = entity.getTop();
        if (top != null) {
            stmt.bindLong(6, top ? 1L: 0L);
        }
 
        Long lastTopTime = entity.getLastTopTime();
        if (lastTopTime != null) {
            stmt.bindLong(7, lastTopTime);
        }
 
        Boolean mute = entity.getMute();
        if (mute != null) {
            stmt.bindLong(8, mute ? 1L: 0L);
        }
 
        Boolean disturb = entity.getDisturb();
        if (disturb != null) {
            stmt.bindLong(9, disturb ? 1L: 0L);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(10, status);
        }
 
        Integer role = entity.getRole();
        if (role != null) {
            stmt.bindLong(11, role);
        }
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(12, categoryName);
        }
 
        String juAddressId = entity.getJuAddressId();
        if (juAddressId != null) {
            stmt.bindString(13, juAddressId);
        }
 
        String juAddressTitle = entity.getJuAddressTitle();
        if (juAddressTitle != null) {
            stmt.bindString(14, juAddressTitle);
        }
 
        String juAddressAddress = entity.getJuAddressAddress();
        if (juAddressAddress != null) {
            stmt.bindString(15, juAddressAddress);
        }
 
        String juAddressLat = entity.getJuAddressLat();
        if (juAddressLat != null) {
            stmt.bindString(16, juAddressLat);
        }
 
        String juAddressLng = entity.getJuAddressLng();
        if (juAddressLng != null) {
            stmt.bindString(17, juAddressLng);
        }
 
        String juAddressRCode = entity.getJuAddressRCode();
        if (juAddressRCode != null) {
            stmt.bindString(18, juAddressRCode);
        }
 
        String juAddressDesc = entity.getJuAddressDesc();
        if (juAddressDesc != null) {
            stmt.bindString(19, juAddressDesc);
        }
 
        // The region map is converted by the same juAddressFullRegionConverter instance that the
        // other overload uses, so both paths store identical text for equal maps.
        Map<Integer, SimpleRegion> juAddressFullRegion = entity.getJuAddressFullRegion();
        if (juAddressFullRegion != null) {
            stmt.bindString(20, juAddressFullRegionConverter.convertToDatabaseValue(juAddressFullRegion));
        }
 
        Long juBeginTime = entity.getJuBeginTime();
        if (juBeginTime != null) {
            stmt.bindLong(21, juBeginTime);
        }
 
        Integer juType = entity.getJuType();
        if (juType != null) {
            stmt.bindLong(22, juType);
        }
 
        Boolean openInvite = entity.getOpenInvite();
        if (openInvite != null) {
            stmt.bindLong(23, openInvite ? 1L: 0L);
        }
 
        Boolean needApply = entity.getNeedApply();
        if (needApply != null) {
            stmt.bindLong(24, needApply ? 1L: 0L);
        }
 
        Integer credit = entity.getCredit();
        if (credit != null) {
            stmt.bindLong(25, credit);
        }
 
        Integer minLeaguerNum = entity.getMinLeaguerNum();
        if (minLeaguerNum != null) {
            stmt.bindLong(26, minLeaguerNum);
        }
 
        Integer maxLeaguerNum = entity.getMaxLeaguerNum();
        if (maxLeaguerNum != null) {
            stmt.bindLong(27, maxLeaguerNum);
        }
 
        String juTitle = entity.getJuTitle();
        if (juTitle != null) {
            stmt.bindString(28, juTitle);
        }
 
        String juNotice = entity.getJuNotice();
        if (juNotice != null) {
            stmt.bindString(29, juNotice);
        }
 
        String juCategoryId = entity.getJuCategoryId();
        if (juCategoryId != null) {
            stmt.bindString(30, juCategoryId);
        }
 
        String juCategoryName = entity.getJuCategoryName();
        if (juCategoryName != null) {
            stmt.bindString(31, juCategoryName);
        }
 
        String juCategoryIcon = entity.getJuCategoryIcon();
        if (juCategoryIcon != null) {
            stmt.bindString(32, juCategoryIcon);
        }
 
        String juCategoryBgImage = entity.getJuCategoryBgImage();
        if (juCategoryBgImage != null) {
            stmt.bindString(33, juCategoryBgImage);
        }
 
        String juCategoryParentId = entity.getJuCategoryParentId();
        if (juCategoryParentId != null) {
            stmt.bindString(34, juCategoryParentId);
        }
 
        String juCategoryParentName = entity.getJuCategoryParentName();
        if (juCategoryParentName != null) {
            stmt.bindString(35, juCategoryParentName);
        }
 
        String juCategoryParentNameColor = entity.getJuCategoryParentNameColor();
        if (juCategoryParentNameColor != null) {
            stmt.bindString(36, juCategoryParentNameColor);
        }
 
        String juCategoryParentNameBgColor = entity.getJuCategoryParentNameBgColor();
        if (juCategoryParentNameBgColor != null) {
            stmt.bindString(37, juCategoryParentNameBgColor);
        }
 
        String juCategoryParentBgColorL = entity.getJuCategoryParentBgColorL();
        if (juCategoryParentBgColorL != null) {
            stmt.bindString(38, juCategoryParentBgColorL);
        }
 
        String juCategoryParentBgColorR = entity.getJuCategoryParentBgColorR();
        if (juCategoryParentBgColorR != null) {
            stmt.bindString(39, juCategoryParentBgColorR);
        }
 
        Integer juStatus = entity.getJuStatus();
        if (juStatus != null) {
            stmt.bindLong(40, juStatus);
        }
 
        Integer relationOfJu = entity.getRelationOfJu();
        if (relationOfJu != null) {
            stmt.bindLong(41, relationOfJu);
        }
 
        Long juEnrollEndTime = entity.getJuEnrollEndTime();
        if (juEnrollEndTime != null) {
            stmt.bindLong(42, juEnrollEndTime);
        }
 
        Integer enrollNum = entity.getEnrollNum();
        if (enrollNum != null) {
            stmt.bindLong(43, enrollNum);
        }
 
        Integer memoNum = entity.getMemoNum();
        if (memoNum != null) {
            stmt.bindLong(44, memoNum);
        }
 
        // The leaguer list at index 45, serialised with the shared juLeaguersConverter field.
        List<JuLeaguer> juLeaguers = entity.getJuLeaguers();
        if (juLeaguers != null) {
            stmt.bindString(45, juLeaguersConverter.convertToDatabaseValue(juLeaguers));
        }
 
        List<JuLeaguer> invitees = entity.getInvitees();
        if (invitees != null) {
            stmt.bindString(46, inviteesConverter.convertToDatabaseValue(invitees));
        }
 
        List<Friend> allowableUsers = entity.getAllowableUsers();
        if (allowableUsers != null) {
            stmt.bindString(47, allowableUsersConverter.convertToDatabaseValue(allowableUsers));
        }
 
        List<Friend> forbiddenUsers = entity.getForbiddenUsers();
        if (forbiddenUsers != null) {
            stmt.bindString(48, forbiddenUsersConverter.convertToDatabaseValue(forbiddenUsers));
        }
 
        // A LongConverter serialises this List<String> into index 49, matching the
        // DatabaseStatement path.
        List<String> allowableTags = entity.getAllowableTags();
        if (allowableTags != null) {
            stmt.bindString(49, allowableTagsConverter.convertToDatabaseValue(allowableTags));
        }
 
        List<String> forbiddenTags = entity.getForbiddenTags();
        if (forbiddenTags != null) {
            stmt.bindString(50, forbiddenTagsConverter.convertToDatabaseValue(forbiddenTags));
        }
 
        List<String> album = entity.getAlbum();
        if (album != null) {
            stmt.bindString(51, albumConverter.convertToDatabaseValue(album));
        }
 
        Integer allowableCount = entity.getAllowableCount();
        if (allowableCount != null) {
            stmt.bindLong(52, allowableCount);
        }
 
        Integer forbiddenCount = entity.getForbiddenCount();
        if (forbiddenCount != null) {
            stmt.bindLong(53, forbiddenCount);
        }
 
        String latestMessageId = entity.getLatestMessageId();
        if (latestMessageId != null) {
            stmt.bindString(54, latestMessageId);
        }
 
        String latestMessageContent = entity.getLatestMessageContent();
        if (latestMessageContent != null) {
            stmt.bindString(55, latestMessageContent);
        }
 
        Long latestMessageTimestamp = entity.getLatestMessageTimestamp();
        if (latestMessageTimestamp != null) {
            stmt.bindLong(56, latestMessageTimestamp);
        }
 
        Long lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindLong(57, lastUpdateTime);
        }
 
        String latestMessageSenderId = entity.getLatestMessageSenderId();
        if (latestMessageSenderId != null) {
            stmt.bindString(58, latestMessageSenderId);
        }
 
        Integer latestMessageShowType = entity.getLatestMessageShowType();
        if (latestMessageShowType != null) {
            stmt.bindLong(59, latestMessageShowType);
        }
 
        Integer unReadCount = entity.getUnReadCount();
        if (unReadCount != null) {
            stmt.bindLong(60, unReadCount);
        }
 
        // The delete flag is bound at index 61 for the quoted DELETE column.
        Boolean delete = entity.getDelete();
        if (delete != null) {
            stmt.bindLong(61, delete ? 1L: 0L);
        }
 
        Boolean successTip = entity.getSuccessTip();
        if (successTip != null) {
            stmt.bindLong(62, successTip ? 1L: 0L);
        }
 
        Boolean atMe = entity.getAtMe();
        if (atMe != null) {
            stmt.bindLong(63, atMe ? 1L: 0L);
        }
 
        Boolean fold = entity.getFold();
        if (fold != null) {
            stmt.bindLong(64, fold ? 1L: 0L);
        }
 
        Long draftTime = entity.getDraftTime();
        if (draftTime != null) {
            stmt.bindLong(65, draftTime);
        }
 
        String draftContent = entity.getDraftContent();
        if (draftContent != null) {
            stmt.bindString(66, draftContent);
        }
 
        // Closing bind at index 67. It must stay in step with the matching line in the other
        // overload.
        Long unreadMsgTime = entity.getUnreadMsgTime();
        if (unreadMsgTime != null) {
            stmt.bindLong(67, unreadMsgTime);
        }
    }

    /**
     * Reads only the key column at offset + 0, so AbstractDao can check its identity scope for an
     * entity that is already loaded before building a whole object. A NULL key yields null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first because getLong would turn NULL into 0, which could be mistaken
        // for a real key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public JuPO readEntity(Cursor cursor, int offset) {
        // Builds a new JuPO by passing all 67 values to its constructor in ordinal order. Column N
        // of this entity is read at offset + N: with offset 5, for example, juId (ordinal 4) comes
        // from cursor column 9. Every column is checked with isNull first, so NULL stays null
        // instead of becoming 0 or false. Booleans are read as getShort(...) != 0, and the eight
        // converted columns are read as strings and handed to their converters.
        JuPO entity = new JuPO(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ownerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // creatorId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // teamId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // juId
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // top
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // lastTopTime
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // mute
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // disturb
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // status
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // role
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // categoryName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // juAddressId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // juAddressTitle
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // juAddressAddress
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // juAddressLat
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // juAddressLng
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // juAddressRCode
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // juAddressDesc
            cursor.isNull(offset + 19) ? null : juAddressFullRegionConverter.convertToEntityProperty(cursor.getString(offset + 19)), // juAddressFullRegion
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // juBeginTime
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // juType
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // openInvite
            cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0, // needApply
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // credit
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // minLeaguerNum
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // maxLeaguerNum
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // juTitle
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // juNotice
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // juCategoryId
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // juCategoryName
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // juCategoryIcon
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // juCategoryBgImage
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // juCategoryParentId
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // juCategoryParentName
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // juCategoryParentNameColor
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // juCategoryParentNameBgColor
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // juCategoryParentBgColorL
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // juCategoryParentBgColorR
            cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39), // juStatus
            cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40), // relationOfJu
            cursor.isNull(offset + 41) ? null : cursor.getLong(offset + 41), // juEnrollEndTime
            cursor.isNull(offset + 42) ? null : cursor.getInt(offset + 42), // enrollNum
            cursor.isNull(offset + 43) ? null : cursor.getInt(offset + 43), // memoNum
            cursor.isNull(offset + 44) ? null : juLeaguersConverter.convertToEntityProperty(cursor.getString(offset + 44)), // juLeaguers
            cursor.isNull(offset + 45) ? null : inviteesConverter.convertToEntityProperty(cursor.getString(offset + 45)), // invitees
            cursor.isNull(offset + 46) ? null : allowableUsersConverter.convertToEntityProperty(cursor.getString(offset + 46)), // allowableUsers
            cursor.isNull(offset + 47) ? null : forbiddenUsersConverter.convertToEntityProperty(cursor.getString(offset + 47)), // forbiddenUsers
            cursor.isNull(offset + 48) ? null : allowableTagsConverter.convertToEntityProperty(cursor.getString(offset + 48)), // allowableTags
            cursor.isNull(offset + 49) ? null : forbiddenTagsConverter.convertToEntityProperty(cursor.getString(offset + 49)), // forbiddenTags
            cursor.isNull(offset + 50) ? null : albumConverter.convertToEntityProperty(cursor.getString(offset + 50)), // album
            cursor.isNull(offset + 51) ? null : cursor.getInt(offset + 51), // allowableCount
            cursor.isNull(offset + 52) ? null : cursor.getInt(offset + 52), // forbiddenCount
            cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53), // latestMessageId
            cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54), // latestMessageContent
            cursor.isNull(offset + 55) ? null : cursor.getLong(offset + 55), // latestMessageTimestamp
            cursor.isNull(offset + 56) ? null : cursor.getLong(offset + 56), // lastUpdateTime
            cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57), // latestMessageSenderId
            cursor.isNull(offset + 58) ? null : cursor.getInt(offset + 58), // latestMessageShowType
            cursor.isNull(offset + 59) ? null : cursor.getInt(offset + 59), // unReadCount
            cursor.isNull(offset + 60) ? null : cursor.getShort(offset + 60) != 0, // delete
            cursor.isNull(offset + 61) ? null : cursor.getShort(offset + 61) != 0, // successTip
            cursor.isNull(offset + 62) ? null : cursor.getShort(offset + 62) != 0, // atMe
            cursor.isNull(offset + 63) ? null : cursor.getShort(offset + 63) != 0, // fold
            cursor.isNull(offset + 64) ? null : cursor.getLong(offset + 64), // draftTime
            cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65), // draftContent
            cursor.isNull(offset + 66) ? null : cursor.getLong(offset + 66) // unreadMsgTime
        );
        // The caller receives the newly built object as is. Attaching it to the session's identity
        // scope, where one is configured, is left to AbstractDao after this returns.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, JuPO entity, int offset) {
        // Overwrites every property of an existing entity from the cursor, with the same order and
        // null handling as the constructor variant. AbstractDao uses this on refresh, so
        // references other code already holds see the stored values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreatorId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTeamId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setJuId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Any non-zero stored value sets top to true, zero sets false, and NULL sets null. The
        // three-state Boolean survives the round trip.
        entity.setTop(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setLastTopTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setMute(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setDisturb(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        // NULL becomes a null Integer instead of 0, so code that reads status can tell whether a
        // value was ever stored.
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setRole(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setCategoryName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setJuAddressId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setJuAddressTitle(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setJuAddressAddress(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setJuAddressLat(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setJuAddressLng(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setJuAddressRCode(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setJuAddressDesc(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // A NULL column sets the region map to null. Otherwise the stored text is parsed by the
        // same converter that wrote it.
        entity.setJuAddressFullRegion(cursor.isNull(offset + 19) ? null : juAddressFullRegionConverter.convertToEntityProperty(cursor.getString(offset + 19)));
        entity.setJuBeginTime(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setJuType(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setOpenInvite(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setNeedApply(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
        entity.setCredit(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setMinLeaguerNum(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setMaxLeaguerNum(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setJuTitle(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setJuNotice(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setJuCategoryId(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setJuCategoryName(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setJuCategoryIcon(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setJuCategoryBgImage(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setJuCategoryParentId(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setJuCategoryParentName(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setJuCategoryParentNameColor(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setJuCategoryParentNameBgColor(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setJuCategoryParentBgColorL(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setJuCategoryParentBgColorR(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setJuStatus(cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39));
        entity.setRelationOfJu(cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40));
        entity.setJuEnrollEndTime(cursor.isNull(offset + 41) ? null : cursor.getLong(offset + 41));
        entity.setEnrollNum(cursor.isNull(offset + 42) ? null : cursor.getInt(offset + 42));
        entity.setMemoNum(cursor.isNull(offset + 43) ? null : cursor.getInt(offset + 43));
        // Each converted list column is parsed from TEXT by its own converter field. A NULL column
        // sets the property to null, not to an empty list.
        entity.setJuLeaguers(cursor.isNull(offset + 44) ? null : juLeaguersConverter.convertToEntityProperty(cursor.getString(offset + 44)));
        entity.setInvitees(cursor.isNull(offset + 45) ? null : inviteesConverter.convertToEntityProperty(cursor.getString(offset + 45)));
        entity.setAllowableUsers(cursor.isNull(offset + 46) ? null : allowableUsersConverter.convertToEntityProperty(cursor.getString(offset + 46)));
        entity.setForbiddenUsers(cursor.isNull(offset + 47) ? null : forbiddenUsersConverter.convertToEntityProperty(cursor.getString(offset + 47)));
        // The tags text is parsed back into a List<String> by allowableTagsConverter, the
        // counterpart of the conversion done in bindValues.
        entity.setAllowableTags(cursor.isNull(offset + 48) ? null : allowableTagsConverter.convertToEntityProperty(cursor.getString(offset + 48)));
        entity.setForbiddenTags(cursor.isNull(offset + 49) ? null : forbiddenTagsConverter.convertToEntityProperty(cursor.getString(offset + 49)));
        entity.setAlbum(cursor.isNull(offset + 50) ? null : albumConverter.convertToEntityProperty(cursor.getString(offset + 50)));
        entity.setAllowableCount(cursor.isNull(offset + 51) ? null : cursor.getInt(offset + 51));
        entity.setForbiddenCount(cursor.isNull(offset + 52) ? null : cursor.getInt(offset + 52));
        entity.setLatestMessageId(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setLatestMessageContent(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        entity.setLatestMessageTimestamp(cursor.isNull(offset + 55) ? null : cursor.getLong(offset + 55));
        entity.setLastUpdateTime(cursor.isNull(offset + 56) ? null : cursor.getLong(offset + 56));
        entity.setLatestMessageSenderId(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setLatestMessageShowType(cursor.isNull(offset + 58) ? null : cursor.getInt(offset + 58));
        entity.setUnReadCount(cursor.isNull(offset + 59) ? null : cursor.getInt(offset + 59));
        // Reads the DELETE column back into a Boolean: 0 gives false, any other number gives true,
        // and NULL gives null.
        entity.setDelete(cursor.isNull(offset + 60) ? null : cursor.getShort(offset + 60) != 0);
        entity.setSuccessTip(cursor.isNull(offset + 61) ? null : cursor.getShort(offset + 61) != 0);
        entity.setAtMe(cursor.isNull(offset + 62) ? null : cursor.getShort(offset + 62) != 0);
        entity.setFold(cursor.isNull(offset + 63) ? null : cursor.getShort(offset + 63) != 0);
        entity.setDraftTime(cursor.isNull(offset + 64) ? null : cursor.getLong(offset + 64));
        entity.setDraftContent(cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65));
        // Last column, offset + 66. If a column is added, its read goes after this one and the
        // constructor variant needs a matching argument.
        entity.setUnreadMsgTime(cursor.isNull(offset + 66) ? null : cursor.getLong(offset + 66));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(JuPO entity, long rowId) {
        // Called after an insert with SQLite's row id. Because _id is declared INTEGER PRIMARY
        // KEY, the row id is the _id value. For example, the first insert into an empty table
        // gives rowId 1, and getId then returns 1L.
        entity.setId(rowId);
        // AbstractDao uses the returned key when it attaches the newly inserted entity to the
        // identity scope.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(JuPO entity) {
        // Tolerates null: a null entity yields a null key instead of throwing.
        if(entity != null) {
            // Returns null for an entity that has never been inserted and whose id was never set.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(JuPO entity) {
        // Dereferences the entity, so it must not be null. An entity with a null id counts as
        // having no key, and AbstractDao's save uses this to choose between insert and update.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write the generated key back into the entity through
        // updateKeyAfterInsert after an insert and attach the entity to the identity scope.
        // Entities of this table can also be updated in place.
        return true;
    }
    
}
