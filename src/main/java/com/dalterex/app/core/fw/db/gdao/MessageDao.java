/*
 * Persists Message objects in the MESSAGE SQLite table through greenDAO's AbstractDao, reading and
 * writing the entity's fields directly rather than through getters and setters. bindValues maps
 * fields to parameters 1 to 10, and readEntity maps cursor columns at offset 0 to 9 back to
 * fields. Those positions, the Properties ordinals and the CREATE TABLE order must stay in step.
 * The _id column is the SQLite rowid and serves as the key.
 */
package com.dalterex.app.core.fw.db.gdao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;

import com.dalterex.app.core.modules.msger.model.Message;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MESSAGE".
*/
public class MessageDao extends AbstractDao<Message, Long> {

    /**
     * Repeated as a literal in createTable and dropTable, so all three must agree.
     */
    public static final String TABLENAME = "MESSAGE";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, primary key, column _id. Each ordinal here is the cursor offset in readEntity
         * and, plus one, the parameter index in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Msgid = new Property(1, long.class, "msgid", false, "MSGID");
        public final static Property Category = new Property(2, int.class, "category", false, "CATEGORY");
        public final static Property Openas = new Property(3, int.class, "openas", false, "OPENAS");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        /**
         * The long and int properties have NOT NULL columns; only title, content and cover can be
         * NULL.
         */
        public final static Property Time = new Property(5, long.class, "time", false, "TIME");
        public final static Property Userid = new Property(6, long.class, "userid", false, "USERID");
        public final static Property Event = new Property(7, int.class, "event", false, "EVENT");
        public final static Property Content = new Property(8, String.class, "content", false, "CONTENT");
        public final static Property Cover = new Property(9, String.class, "cover", false, "COVER");
    }


    /**
     * Configuration-only constructor, with no DaoSession.
     */
    public MessageDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Constructor used when a DaoSession owns this DAO.
     */
    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS skips creation when MESSAGE already exists and leaves its columns
        // unchanged.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY makes id the SQLite rowid, so a Message inserted with a null id
        // is given the next free one.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MSGID\" INTEGER NOT NULL ," + // 1: msgid
                "\"CATEGORY\" INTEGER NOT NULL ," + // 2: category
                "\"OPENAS\" INTEGER NOT NULL ," + // 3: openas
                "\"TITLE\" TEXT ," + // 4: title
                "\"TIME\" INTEGER NOT NULL ," + // 5: time
                "\"USERID\" INTEGER NOT NULL ," + // 6: userid
                "\"EVENT\" INTEGER NOT NULL ," + // 7: event
                "\"CONTENT\" TEXT ," + // 8: content
                "\"COVER\" TEXT );"); // 9: cover
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, execSQL fails when MESSAGE is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity's fields by direct access, parameter n for ordinal n - 1. The
     * SQLiteStatement overload that follows must bind the same fields at the same indexes.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Message entity) {
        // Because null Strings are skipped, clearing is what makes a null title, content or cover
        // become NULL instead of a value left from an earlier bind.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.msgid);
        stmt.bindLong(3, entity.category);
        stmt.bindLong(4, entity.openas);
 
        String title = entity.title;
        if (title != null) {
            stmt.bindString(5, title);
        }
        stmt.bindLong(6, entity.time);
        stmt.bindLong(7, entity.userid);
        stmt.bindLong(8, entity.event);
 
        String content = entity.content;
        if (content != null) {
            stmt.bindString(9, content);
        }
 
        String cover = entity.cover;
        if (cover != null) {
            stmt.bindString(10, cover);
        }
    }

    /**
     * Copy of the DatabaseStatement version for Android's SQLiteStatement; keep the two in
     * lockstep.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Message entity) {
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.msgid);
        stmt.bindLong(3, entity.category);
        stmt.bindLong(4, entity.openas);
 
        String title = entity.title;
        if (title != null) {
            stmt.bindString(5, title);
        }
        stmt.bindLong(6, entity.time);
        stmt.bindLong(7, entity.userid);
        stmt.bindLong(8, entity.event);
 
        String content = entity.content;
        if (content != null) {
            stmt.bindString(9, content);
        }
 
        String cover = entity.cover;
        if (cover != null) {
            stmt.bindString(10, cover);
        }
    }

    /**
     * Reads the _id column alone, giving null for NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Constructs a Message from the ten columns starting at offset, passing them in column order,
     * so the Message constructor's parameters must follow that order. Nullable TEXT columns and
     * the key go through isNull; the rest are read directly.
     */
    @Override
    public Message readEntity(Cursor cursor, int offset) {
        Message entity = new Message( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // msgid
            cursor.getInt(offset + 2), // category
            cursor.getInt(offset + 3), // openas
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.getLong(offset + 5), // time
            cursor.getLong(offset + 6), // userid
            cursor.getInt(offset + 7), // event
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // content
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // cover
        );
        return entity;
    }

    /**
     * Assigns each field of an existing Message from the same offsets used by the
     * constructor-based overload.
     */
    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.msgid = cursor.getLong(offset + 1);
        entity.category = cursor.getInt(offset + 2);
        entity.openas = cursor.getInt(offset + 3);
        entity.title = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.time = cursor.getLong(offset + 5);
        entity.userid = cursor.getLong(offset + 6);
        entity.event = cursor.getInt(offset + 7);
        entity.content = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.cover = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
     }

    /**
     * Writes the rowid from the insert into entity.id so the object now refers to its stored row;
     * rowid 7 leaves id at 7 and returns 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(Message entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    /**
     * Gives null for a null entity or for a Message whose id is still null.
     */
    @Override
    public Long getKey(Message entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /**
     * True once id is set, either by the caller or after an insert.
     */
    @Override
    public boolean hasKey(Message entity) {
        return entity.id != null;
    }

    /**
     * Always true. Message fields are assigned in place by readEntity(cursor, entity, offset) and
     * updateKeyAfterInsert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
