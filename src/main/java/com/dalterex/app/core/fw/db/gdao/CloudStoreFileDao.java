/*
 * greenDAO DAO that maps CloudStoreFile entities to the CLOUD_STORE_FILE table, keyed by a Long in
 * "_id". AbstractDao calls bindValues for inserts and updates and readEntity when loading rows. It
 * calls updateKeyAfterInsert to copy the new rowid into the entity. Each Properties ordinal is the
 * column's position in createTable. Its bind index is the ordinal plus 1, and its cursor index is
 * the offset plus the ordinal, so all three must change together.
 */
package com.dalterex.app.core.fw.db.gdao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;

import com.dalterex.app.core.modules.cloud.model.CloudStoreFile;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CLOUD_STORE_FILE".
*/
public class CloudStoreFileDao extends AbstractDao<CloudStoreFile, Long> {

    public static final String TABLENAME = "CLOUD_STORE_FILE";

    /**
     * Properties of entity CloudStoreFile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set; the column name "_id" differs from the property
         * name "id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Filename = new Property(2, String.class, "filename", false, "FILENAME");
        public final static Property LocalUrl = new Property(3, String.class, "localUrl", false, "LOCAL_URL");
        /**
         * Primitive types give NOT NULL columns; MigrationHelper fills 0 into such columns when
         * they are new.
         */
        public final static Property Size = new Property(4, long.class, "size", false, "SIZE");
        public final static Property CreateTime = new Property(5, long.class, "createTime", false, "CREATE_TIME");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
    }


    public CloudStoreFileDao(DaoConfig config) {
        super(config);
    }
    
    public CloudStoreFileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table is a no-op; with false, it raises an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CLOUD_STORE_FILE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"KEY\" TEXT ," + // 1: key
                "\"FILENAME\" TEXT ," + // 2: filename
                "\"LOCAL_URL\" TEXT ," + // 3: localUrl
                "\"SIZE\" INTEGER NOT NULL ," + // 4: size
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 5: createTime
                "\"STATUS\" INTEGER NOT NULL );"); // 6: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLOUD_STORE_FILE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CloudStoreFile entity) {
        // Clearing first matters because null fields are skipped below; on a reused statement the
        // skipped slots would otherwise keep the previous entity's values instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(3, filename);
        }
 
        String localUrl = entity.getLocalUrl();
        if (localUrl != null) {
            stmt.bindString(4, localUrl);
        }
        // The three primitive fields are always bound, at indexes 5 to 7, which are their ordinals
        // plus one.
        stmt.bindLong(5, entity.getSize());
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getStatus());
    }

    /**
     * Same binding for the platform SQLiteStatement; both overloads must stay identical in order
     * and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CloudStoreFile entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(3, filename);
        }
 
        String localUrl = entity.getLocalUrl();
        if (localUrl != null) {
            stmt.bindString(4, localUrl);
        }
        stmt.bindLong(5, entity.getSize());
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, e.g. offset 3 reads _id from
        // column 3 of a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CloudStoreFile readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull before reading, while NOT NULL columns are read
        // directly; the argument order must match the entity constructor.
        CloudStoreFile entity = new CloudStoreFile( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // filename
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // localUrl
            cursor.getLong(offset + 4), // size
            cursor.getLong(offset + 5), // createTime
            cursor.getInt(offset + 6) // status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CloudStoreFile entity, int offset) {
        // Refreshes an existing entity in place from the same column layout.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFilename(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocalUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSize(cursor.getLong(offset + 4));
        entity.setCreateTime(cursor.getLong(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(CloudStoreFile entity, long rowId) {
        // Because _id aliases the rowid, the rowid returned by the insert is the entity's key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CloudStoreFile entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CloudStoreFile entity) {
        // An entity without an id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO run update statements on these entities.
        return true;
    }
    
}
