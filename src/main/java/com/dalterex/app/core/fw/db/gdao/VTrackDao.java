/*
 * Maps VTrack objects to the five-column VTRACK table for greenDAO's AbstractDao base. The
 * ordinals in Properties fix the column order used by createTable, by both bindValues overloads at
 * ordinal plus one, and by both readEntity methods at offset plus ordinal. Only gpsSource is a
 * primitive, NOT NULL column; the id and the three text fields may be NULL. The id is filled from
 * the SQLite rowid after an insert.
 */
package com.dalterex.app.core.fw.db.gdao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;

import com.dalterex.app.core.modules.album.model.VTrack;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "VTRACK".
*/
public class VTrackDao extends AbstractDao<VTrack, Long> {

    public static final String TABLENAME = "VTRACK";

    /**
     * Properties of entity VTrack.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, the nullable primary key in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property AssociaVideoUrl = new Property(2, String.class, "associaVideoUrl", false, "ASSOCIA_VIDEO_URL");
        public final static Property LocalUrl = new Property(3, String.class, "localUrl", false, "LOCAL_URL");
        /**
         * Ordinal 4, the only primitive field; it is bound with bindLong and read with getInt.
         */
        public final static Property GpsSource = new Property(4, int.class, "gpsSource", false, "GPS_SOURCE");
    }


    public VTrackDao(DaoConfig config) {
        super(config);
    }
    
    public VTrackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Chooses whether creating a VTRACK table that already exists is skipped or fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY aliases the SQLite rowid, and the other columns follow ordinals
        // 1 to 4.
        db.execSQL("CREATE TABLE " + constraint + "\"VTRACK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"ASSOCIA_VIDEO_URL\" TEXT ," + // 2: associaVideoUrl
                "\"LOCAL_URL\" TEXT ," + // 3: localUrl
                "\"GPS_SOURCE\" INTEGER NOT NULL );"); // 4: gpsSource
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VTRACK\"";
        db.execSQL(sql);
    }

    /**
     * Binds parameters 1 to 5, each one past its property ordinal.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VTrack entity) {
        // Every parameter reverts to NULL, so null text fields below are written as NULL rather
        // than reusing a previous binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String associaVideoUrl = entity.getAssociaVideoUrl();
        if (associaVideoUrl != null) {
            stmt.bindString(3, associaVideoUrl);
        }
 
        String localUrl = entity.getLocalUrl();
        if (localUrl != null) {
            stmt.bindString(4, localUrl);
        }
        // gpsSource is bound unconditionally because its column is NOT NULL.
        stmt.bindLong(5, entity.getGpsSource());
    }

    /**
     * Same bindings for a raw SQLiteStatement; keep it in step with the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VTrack entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String associaVideoUrl = entity.getAssociaVideoUrl();
        if (associaVideoUrl != null) {
            stmt.bindString(3, associaVideoUrl);
        }
 
        String localUrl = entity.getLocalUrl();
        if (localUrl != null) {
            stmt.bindString(4, localUrl);
        }
        stmt.bindLong(5, entity.getGpsSource());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Null when the _id column is NULL, otherwise its long value.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a VTrack from the five columns starting at offset; with offset 3, for instance,
     * gpsSource is read from column 7.
     */
    @Override
    public VTrack readEntity(Cursor cursor, int offset) {
        VTrack entity = new VTrack( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // associaVideoUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // localUrl
            cursor.getInt(offset + 4) // gpsSource
        );
        return entity;
    }

    /**
     * Overwrites all five fields of an existing VTrack from the row, in place.
     */
    @Override
    public void readEntity(Cursor cursor, VTrack entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAssociaVideoUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocalUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGpsSource(cursor.getInt(offset + 4));
     }

    /**
     * Stores the new rowid in the entity and returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(VTrack entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VTrack entity) {
        // A null entity and an unsaved one both give a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VTrack entity) {
        // Needs a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that VTrack fields may be changed after construction, as
        // updateKeyAfterInsert and the in-place readEntity do.
        return true;
    }
    
}
