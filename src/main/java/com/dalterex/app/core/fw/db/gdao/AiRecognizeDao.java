/*
 * Maps AiRecognize objects to and from rows of the AI_RECOGNIZE SQLite table for greenDAO's
 * AbstractDao, keyed by a nullable Long id. createTable and dropTable manage the schema, the
 * bindValues overloads fill insert and update statements, and the readEntity variants rebuild
 * objects from cursor rows. The ordinal of each property is its cursor offset and is one less than
 * its bind index, so the column order in createTable, the bindings and the reads must stay in
 * step. An entity with no id gets a rowid from SQLite, which updateKeyAfterInsert then writes back
 * into the entity.
 */
package com.dalterex.app.core.fw.db.gdao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;

import com.dalterex.app.core.modules.recognize.model.AiRecognize;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "AI_RECOGNIZE".
*/
public class AiRecognizeDao extends AbstractDao<AiRecognize, Long> {

    public static final String TABLENAME = "AI_RECOGNIZE";

    /**
     * Properties of entity AiRecognize.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key, which maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property LocalUrl = new Property(2, String.class, "localUrl", false, "LOCAL_URL");
        /**
         * The field is a primitive long, so the column is NOT NULL and it is bound and read
         * without null checks.
         */
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
    }


    public AiRecognizeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id INTEGER PRIMARY KEY" aliases the SQLite rowid, so a row inserted without an id gets
        // the next rowid. Without AUTOINCREMENT, the ids of deleted rows at the top of the range
        // can be handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"AI_RECOGNIZE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CONTENT\" TEXT," + // 1: content
                "\"LOCAL_URL\" TEXT," + // 2: localUrl
                "\"CREATE_TIME\" INTEGER NOT NULL );"); // 3: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AI_RECOGNIZE\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, AiRecognize entity) {
        // Clearing first leaves every unbound parameter NULL, so a null field never keeps a value
        // bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind positions start at 1, so this is position 1 for ordinal 0.
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String localUrl = entity.getLocalUrl();
        if (localUrl != null) {
            stmt.bindString(3, localUrl);
        }
        // createTime is always bound, which keeps the NOT NULL column satisfied.
        stmt.bindLong(4, entity.getCreateTime());
    }

    /**
     * Same binding as the DatabaseStatement overload but for Android's SQLiteStatement, so any
     * change to one must be repeated in the other.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, AiRecognize entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String localUrl = entity.getLocalUrl();
        if (localUrl != null) {
            stmt.bindString(3, localUrl);
        }
        stmt.bindLong(4, entity.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AiRecognize readEntity(Cursor cursor, int offset) {
        // The arguments follow the entity constructor's parameter order: id, content, localUrl and
        // createTime.
        AiRecognize entity = new AiRecognize( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // localUrl
            cursor.getLong(offset + 3) // createTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AiRecognize entity, int offset) {
        // Fills an existing entity instead of creating one and reads the same offsets as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocalUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
     }
    
    @Override
    public final Long updateKeyAfterInsert(AiRecognize entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, so an entity inserted without an id
        // holds its key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AiRecognize entity) {
        // Returns null for a null entity, whereas hasKey requires a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AiRecognize entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Rows can be updated in place.
        return true;
    }
    
}
