/*
 * Maps RegionPO objects to rows of the REGION_PO SQLite table through greenDAO's AbstractDao,
 * keyed by the text CODE column. createTable and dropTable manage the schema, the bindValues
 * overloads copy fields into statements, and readKey and the readEntity overloads turn cursor rows
 * back into objects. Column position ties these together: Property ordinal N, cursor column
 * offset+N and statement parameter N+1 all name the same field, so adding or reordering a column
 * means editing every method together.
 */
package com.velsarix.calltogether.coredata.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velsarix.calltogether.coredata.db.po.RegionPO;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "REGION_PO".
 */
public class RegionPODao extends AbstractDao<RegionPO, String> {

    public static final String TABLENAME = "REGION_PO";

    /**
     * Properties of entity RegionPO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 follow the column order in createTable; the true flag marks CODE as the
         * only primary key, which is why the DAO's key type is String.
         */
        public final static Property Code = new Property(0, String.class, "code", true, "CODE");
        public final static Property PCode = new Property(1, String.class, "pCode", false, "P_CODE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Level = new Property(3, Integer.class, "level", false, "LEVEL");
        public final static Property Lat = new Property(4, String.class, "lat", false, "LAT");
        public final static Property Lng = new Property(5, String.class, "lng", false, "LNG");
        /**
         * Every SQL string quotes the column names, which lets DELETE, an SQL keyword, serve as a
         * column; the Boolean is stored as INTEGER 1 or 0.
         */
        public final static Property Delete = new Property(6, Boolean.class, "delete", false, "DELETE");
        public final static Property Visible = new Property(7, Integer.class, "visible", false, "VISIBLE");
    }

    public RegionPODao(DaoConfig config) {
        super(config);
    }
    
    public RegionPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, ifNotExists true yields CREATE TABLE IF NOT EXISTS before the table name,
        // which does nothing when the table already exists instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"REGION_PO\" (" + //
                "\"CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: code
                "\"P_CODE\" TEXT," + // 1: pCode
                "\"NAME\" TEXT," + // 2: name
                "\"LEVEL\" INTEGER," + // 3: level
                "\"LAT\" TEXT," + // 4: lat
                "\"LNG\" TEXT," + // 5: lng
                "\"DELETE\" INTEGER," + // 6: delete
                "\"VISIBLE\" INTEGER);"); // 7: visible
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement fails when the table is absent; true makes it a no-op
        // in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REGION_PO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RegionPO entity) {
        // Statements are reused across rows, so old bindings are cleared first; a null field is
        // then skipped and its parameter stays NULL instead of keeping the previous row's value.
        // Parameter indexes are 1-based, so code at ordinal 0 binds to parameter 1.
        stmt.clearBindings();
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }
 
        String pCode = entity.getPCode();
        if (pCode != null) {
            stmt.bindString(2, pCode);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(4, level);
        }
 
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(5, lat);
        }
 
        String lng = entity.getLng();
        if (lng != null) {
            stmt.bindString(6, lng);
        }
 
        Boolean delete = entity.getDelete();
        if (delete != null) {
            // Boolean becomes 1 or 0 for the INTEGER column; readEntity turns it back with
            // getShort != 0.
            stmt.bindLong(7, delete ? 1L: 0L);
        }
 
        Integer visible = entity.getVisible();
        if (visible != null) {
            stmt.bindLong(8, visible);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but on the raw Android statement; both must
     * change together or the two paths write different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RegionPO entity) {
        stmt.clearBindings();
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }
 
        String pCode = entity.getPCode();
        if (pCode != null) {
            stmt.bindString(2, pCode);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(4, level);
        }
 
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(5, lat);
        }
 
        String lng = entity.getLng();
        if (lng != null) {
            stmt.bindString(6, lng);
        }
 
        Boolean delete = entity.getDelete();
        if (delete != null) {
            stmt.bindLong(7, delete ? 1L: 0L);
        }
 
        Integer visible = entity.getVisible();
        if (visible != null) {
            stmt.bindLong(8, visible);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor, so the same code reads
        // rows whose columns start after other data.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public RegionPO readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull so SQL NULL maps to a Java null, not to 0 or false;
        // DELETE reads any nonzero value as true, so a stored 2 also gives true.
        RegionPO entity = new RegionPO( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // code
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // level
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lat
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lng
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // delete
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // visible
        );
        return entity;
    }

    /**
     * Fills an existing object instead of allocating one, with the same positions and null
     * handling as the constructing overload.
     */
    @Override
    public void readEntity(Cursor cursor, RegionPO entity, int offset) {
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLevel(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setLat(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLng(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDelete(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setVisible(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /**
     * The key is the CODE text, not SQLite's rowid, so rowId is ignored and the code already set
     * on the entity is returned.
     */
    @Override
    protected final String updateKeyAfterInsert(RegionPO entity, long rowId) {
        return entity.getCode();
    }
    
    @Override
    public String getKey(RegionPO entity) {
        if(entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    /**
     * Needs a non-null entity, unlike getKey; an entity whose code is null counts as having no
     * key.
     */
    @Override
    public boolean hasKey(RegionPO entity) {
        return entity.getCode() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
