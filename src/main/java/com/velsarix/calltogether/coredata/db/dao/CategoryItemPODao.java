/*
 * Maps CategoryItemPO objects to the CATEGORY_ITEM_PO table of six columns: an auto-incremented
 * _id key, an item id, a name with its text and background colours, and a categories string, all
 * TEXT except the key. Writing goes through bindValues and reading through readKey and readEntity;
 * the CREATE column order, the 1-based bind indexes and the 0-based cursor offsets must stay
 * aligned, so adding a field means changing all of them in the same position. After an insert,
 * updateKeyAfterInsert puts the row id SQLite chose back into the entity so later updates and
 * deletes find the row.
 */
package com.velsarix.calltogether.coredata.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velsarix.calltogether.coredata.db.po.CategoryItemPO;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "CATEGORY_ITEM_PO".
 */
public class CategoryItemPODao extends AbstractDao<CategoryItemPO, Long> {

    public static final String TABLENAME = "CATEGORY_ITEM_PO";

    /**
     * Properties of entity CategoryItemPO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property pairs a field with its column; the first number is its ordinal, which
         * equals the cursor offset and is one less than its bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ItemId = new Property(1, String.class, "itemId", false, "ITEM_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property NameColor = new Property(3, String.class, "nameColor", false, "NAME_COLOR");
        public final static Property NameBgColor = new Property(4, String.class, "nameBgColor", false, "NAME_BG_COLOR");
        public final static Property Categories = new Property(5, String.class, "categories", false, "CATEGORIES");
    }

    public CategoryItemPODao(DaoConfig config) {
        super(config);
    }
    
    public CategoryItemPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a second call
        // does nothing instead of throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite give a new row an _id above any it has ever used in this
        // table: if the highest was 7 and that row was deleted, the next insert still gets 8.
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORY_ITEM_PO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ITEM_ID\" TEXT," + // 1: itemId
                "\"NAME\" TEXT," + // 2: name
                "\"NAME_COLOR\" TEXT," + // 3: nameColor
                "\"NAME_BG_COLOR\" TEXT," + // 4: nameBgColor
                "\"CATEGORIES\" TEXT);"); // 5: categories
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATEGORY_ITEM_PO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CategoryItemPO entity) {
        // Cleared parameters are NULL, so any field skipped below because it is null is written as
        // NULL, not as the previous entity's value on this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves the key NULL so SQLite assigns the next row id; a set id writes or
        // replaces that exact row.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(2, itemId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String nameColor = entity.getNameColor();
        if (nameColor != null) {
            stmt.bindString(4, nameColor);
        }
 
        String nameBgColor = entity.getNameBgColor();
        if (nameBgColor != null) {
            stmt.bindString(5, nameBgColor);
        }
 
        String categories = entity.getCategories();
        if (categories != null) {
            stmt.bindString(6, categories);
        }
    }

    /**
     * Mirrors the overload above for Android's SQLiteStatement; the two must bind the same
     * indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CategoryItemPO entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(2, itemId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String nameColor = entity.getNameColor();
        if (nameColor != null) {
            stmt.bindString(4, nameColor);
        }
 
        String nameBgColor = entity.getNameBgColor();
        if (nameBgColor != null) {
            stmt.bindString(5, nameBgColor);
        }
 
        String categories = entity.getCategories();
        if (categories != null) {
            stmt.bindString(6, categories);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is the index of this entity's first column in the cursor, so the key sits at
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CategoryItemPO readEntity(Cursor cursor, int offset) {
        // Constructor arguments must follow column order, since five of the six are Strings and a
        // swap would still compile.
        CategoryItemPO entity = new CategoryItemPO( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // itemId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nameColor
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nameBgColor
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // categories
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CategoryItemPO entity, int offset) {
        // Refills an existing object from the cursor, overwriting every field, with null where a
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setItemId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNameColor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNameBgColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCategories(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CategoryItemPO entity, long rowId) {
        // Example: inserting an entity with id null that SQLite stores as row 8 sets its id to 8
        // and returns 8 as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CategoryItemPO entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CategoryItemPO entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
