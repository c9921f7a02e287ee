/*
 * Maps AVCathePO objects to the AVCATHE_PO table, which pairs a url with a local path and uses the
 * url itself as the primary key. createTable and dropTable build and remove the table, bindValues
 * fills a write statement, and readKey and readEntity turn a cursor row back into an object. The
 * column order in the CREATE statement, the 1-based bind indexes and the 0-based cursor offsets
 * all have to agree, so a new field goes in the same place in each.
 */
package com.velsarix.calltogether.coredata.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velsarix.calltogether.coredata.db.po.AVCathePO;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "AVCATHE_PO".
 */
public class AVCathePODao extends AbstractDao<AVCathePO, String> {

    public static final String TABLENAME = "AVCATHE_PO";

    /**
     * Properties of entity AVCathePO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Url = new Property(0, String.class, "url", true, "URL");
        public final static Property LocalPath = new Property(1, String.class, "localPath", false, "LOCAL_PATH");
    }

    public AVCathePODao(DaoConfig config) {
        super(config);
    }
    
    public AVCathePODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement skips a table that already exists instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AVCATHE_PO\" (" + //
                "\"URL\" TEXT PRIMARY KEY NOT NULL ," + // 0: url
                "\"LOCAL_PATH\" TEXT);"); // 1: localPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AVCATHE_PO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AVCathePO entity) {
        // Cleared bindings read as NULL, so a field left null below is stored as NULL rather than
        // a value from an earlier row bound on the same reused statement.
        stmt.clearBindings();
 
        String url = entity.getUrl();
        if (url != null) {
            // A null url leaves parameter 1 NULL, which the NOT NULL key column rejects.
            stmt.bindString(1, url);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(2, localPath);
        }
    }

    /**
     * Same binding as the overload above, for Android's own statement type; the two must change
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AVCathePO entity) {
        stmt.clearBindings();
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(1, url);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(2, localPath);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the cursor, which is not 0 when they
        // follow other columns in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public AVCathePO readEntity(Cursor cursor, int offset) {
        AVCathePO entity = new AVCathePO( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // url
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // localPath
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AVCathePO entity, int offset) {
        entity.setUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLocalPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(AVCathePO entity, long rowId) {
        // The key is the url itself, so the SQLite row id passed in is not used.
        return entity.getUrl();
    }
    
    @Override
    public String getKey(AVCathePO entity) {
        if(entity != null) {
            return entity.getUrl();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AVCathePO entity) {
        return entity.getUrl() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
