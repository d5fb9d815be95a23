/*
 * Maps the Version entity onto the 25-column SQLite table VERSION for greenDAO's AbstractDao,
 * which calls these hooks when it inserts, updates, loads and keys rows. Each column has one
 * ordinal, and four places must agree on it: the Properties list, the CREATE TABLE column order,
 * the statement parameter index (ordinal plus one) in both bindValues overloads, and the cursor
 * position (offset plus ordinal) in readKey and both readEntity methods. The boxed id and the
 * String fields may be NULL, while every primitive field maps to a NOT NULL column. After an
 * insert, updateKeyAfterInsert copies the new row id back into the entity.
 */
package com.dalterex.app.core.fw.db.gdao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;

import com.dalterex.app.core.modules.update.model.Version;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "VERSION".
*/
public class VersionDao extends AbstractDao<Version, Long> {

    /**
     * Same name that createTable and dropTable quote in their SQL, so a rename has to change all
     * three.
     */
    public static final String TABLENAME = "VERSION";

    /**
     * Properties of entity Version.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal used by the bind and read methods, and true
         * marks the primary key. Id is a boxed Long, so a null id means the entity has not been
         * stored yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Every primitive property (int.class or long.class) matches a NOT NULL column in
         * createTable, and the read methods read it with no isNull check.
         */
        public final static Property Category = new Property(1, int.class, "category", false, "CATEGORY");
        public final static Property Model = new Property(2, String.class, "model", false, "MODEL");
        public final static Property Version = new Property(3, String.class, "version", false, "VERSION");
        public final static Property Oldversion = new Property(4, String.class, "oldversion", false, "OLDVERSION");
        public final static Property UseType = new Property(5, int.class, "useType", false, "USE_TYPE");
        public final static Property Resp = new Property(6, int.class, "resp", false, "RESP");
        public final static Property Suggest = new Property(7, int.class, "suggest", false, "SUGGEST");
        public final static Property InstallTime = new Property(8, int.class, "installTime", false, "INSTALL_TIME");
        public final static Property DownloadPath = new Property(9, String.class, "downloadPath", false, "DOWNLOAD_PATH");
        public final static Property LocalPath = new Property(10, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property Md5 = new Property(11, String.class, "md5", false, "MD5");
        public final static Property Size = new Property(12, int.class, "size", false, "SIZE");
        public final static Property Desc = new Property(13, String.class, "desc", false, "DESC");
        public final static Property DescEn = new Property(14, String.class, "descEn", false, "DESC_EN");
        public final static Property DescTw = new Property(15, String.class, "descTw", false, "DESC_TW");
        public final static Property DescJp = new Property(16, String.class, "descJp", false, "DESC_JP");
        public final static Property WarnDes = new Property(17, String.class, "warnDes", false, "WARN_DES");
        public final static Property WarnDesEn = new Property(18, String.class, "warnDesEn", false, "WARN_DES_EN");
        public final static Property WarnDesTw = new Property(19, String.class, "warnDesTw", false, "WARN_DES_TW");
        public final static Property WarnDesJp = new Property(20, String.class, "warnDesJp", false, "WARN_DES_JP");
        public final static Property St = new Property(21, String.class, "st", false, "ST");
        /**
         * LastReminderTime and ShowTime are the only long.class columns, so they are read with
         * getLong; every other numeric column is read with getInt.
         */
        public final static Property LastReminderTime = new Property(22, long.class, "lastReminderTime", false, "LAST_REMINDER_TIME");
        public final static Property IgnoreReminderDays = new Property(23, int.class, "ignoreReminderDays", false, "IGNORE_REMINDER_DAYS");
        /**
         * The last ordinal is 24, so the table has 25 columns and the statement has 25 parameters.
         */
        public final static Property ShowTime = new Property(24, long.class, "showTime", false, "SHOW_TIME");
    }


    /**
     * Both arguments go to AbstractDao, which uses the config to build and reuse the table
     * statements that reach bindValues.
     */
    public VersionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the prefix makes a repeated call a no-op when the table already
        // exists instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here is the ordinal order in Properties. In SQLite, "_id" INTEGER
        // PRIMARY KEY is an alias for the rowid, so an insert that leaves _id NULL gets a fresh
        // rowid as its key.
        db.execSQL("CREATE TABLE " + constraint + "\"VERSION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CATEGORY\" INTEGER NOT NULL ," + // 1: category
                "\"MODEL\" TEXT," + // 2: model
                "\"VERSION\" TEXT," + // 3: version
                "\"OLDVERSION\" TEXT," + // 4: oldversion
                "\"USE_TYPE\" INTEGER NOT NULL ," + // 5: useType
                "\"RESP\" INTEGER NOT NULL ," + // 6: resp
                "\"SUGGEST\" INTEGER NOT NULL ," + // 7: suggest
                "\"INSTALL_TIME\" INTEGER NOT NULL ," + // 8: installTime
                "\"DOWNLOAD_PATH\" TEXT," + // 9: downloadPath
                "\"LOCAL_PATH\" TEXT," + // 10: localPath
                "\"MD5\" TEXT," + // 11: md5
                "\"SIZE\" INTEGER NOT NULL ," + // 12: size
                "\"DESC\" TEXT," + // 13: desc
                "\"DESC_EN\" TEXT," + // 14: descEn
                "\"DESC_TW\" TEXT," + // 15: descTw
                "\"DESC_JP\" TEXT," + // 16: descJp
                "\"WARN_DES\" TEXT," + // 17: warnDes
                "\"WARN_DES_EN\" TEXT," + // 18: warnDesEn
                "\"WARN_DES_TW\" TEXT," + // 19: warnDesTw
                "\"WARN_DES_JP\" TEXT," + // 20: warnDesJp
                "\"ST\" TEXT," + // 21: st
                "\"LAST_REMINDER_TIME\" INTEGER NOT NULL ," + // 22: lastReminderTime
                "\"IGNORE_REMINDER_DAYS\" INTEGER NOT NULL ," + // 23: ignoreReminderDays
                "\"SHOW_TIME\" INTEGER NOT NULL );"); // 24: showTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VERSION\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Version entity) {
        // AbstractDao can reuse one statement across entities, and a null String field is skipped
        // below rather than bound. Clearing first resets every parameter to NULL, so a skipped
        // field stores NULL and not the previous entity's value.
        stmt.clearBindings();
 
        // Parameter indexes are 1-based, so each field binds at its ordinal plus one. For example,
        // Md5 has ordinal 11 and binds at index 12. A null id leaves parameter 1 NULL, so SQLite
        // assigns the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive getters can't return null, so these fields are bound every time, which
        // satisfies their NOT NULL columns.
        stmt.bindLong(2, entity.getCategory());
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(3, model);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(4, version);
        }
 
        String oldversion = entity.getOldversion();
        if (oldversion != null) {
            stmt.bindString(5, oldversion);
        }
        // These getters return ints, which widen to long for bindLong without loss.
        stmt.bindLong(6, entity.getUseType());
        stmt.bindLong(7, entity.getResp());
        stmt.bindLong(8, entity.getSuggest());
        stmt.bindLong(9, entity.getInstallTime());
 
        String downloadPath = entity.getDownloadPath();
        if (downloadPath != null) {
            stmt.bindString(10, downloadPath);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(11, localPath);
        }
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(12, md5);
        }
        // Size has ordinal 12, so it binds at index 13.
        stmt.bindLong(13, entity.getSize());
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(14, desc);
        }
 
        String descEn = entity.getDescEn();
        if (descEn != null) {
            stmt.bindString(15, descEn);
        }
 
        String descTw = entity.getDescTw();
        if (descTw != null) {
            stmt.bindString(16, descTw);
        }
 
        String descJp = entity.getDescJp();
        if (descJp != null) {
            stmt.bindString(17, descJp);
        }
 
        String warnDes = entity.getWarnDes();
        if (warnDes != null) {
            stmt.bindString(18, warnDes);
        }
 
        String warnDesEn = entity.getWarnDesEn();
        if (warnDesEn != null) {
            stmt.bindString(19, warnDesEn);
        }
 
        String warnDesTw = entity.getWarnDesTw();
        if (warnDesTw != null) {
            stmt.bindString(20, warnDesTw);
        }
 
        String warnDesJp = entity.getWarnDesJp();
        if (warnDesJp != null) {
            stmt.bindString(21, warnDesJp);
        }
 
        String st = entity.getSt();
        if (st != null) {
            stmt.bindString(22, st);
        }
        // The last three parameters, 23 to 25, hold ordinals 22 to 24, the reminder and show-time
        // fields.
        stmt.bindLong(23, entity.getLastReminderTime());
        stmt.bindLong(24, entity.getIgnoreReminderDays());
        stmt.bindLong(25, entity.getShowTime());
    }

    /**
     * Same mapping as the DatabaseStatement overload, for a plain Android SQLiteStatement. Any
     * change to a column's index or null handling has to be made in both overloads.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Version entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCategory());
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(3, model);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(4, version);
        }
 
        String oldversion = entity.getOldversion();
        if (oldversion != null) {
            stmt.bindString(5, oldversion);
        }
        stmt.bindLong(6, entity.getUseType());
        stmt.bindLong(7, entity.getResp());
        stmt.bindLong(8, entity.getSuggest());
        stmt.bindLong(9, entity.getInstallTime());
 
        String downloadPath = entity.getDownloadPath();
        if (downloadPath != null) {
            stmt.bindString(10, downloadPath);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(11, localPath);
        }
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(12, md5);
        }
        stmt.bindLong(13, entity.getSize());
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(14, desc);
        }
 
        String descEn = entity.getDescEn();
        if (descEn != null) {
            stmt.bindString(15, descEn);
        }
 
        String descTw = entity.getDescTw();
        if (descTw != null) {
            stmt.bindString(16, descTw);
        }
 
        String descJp = entity.getDescJp();
        if (descJp != null) {
            stmt.bindString(17, descJp);
        }
 
        String warnDes = entity.getWarnDes();
        if (warnDes != null) {
            stmt.bindString(18, warnDes);
        }
 
        String warnDesEn = entity.getWarnDesEn();
        if (warnDesEn != null) {
            stmt.bindString(19, warnDesEn);
        }
 
        String warnDesTw = entity.getWarnDesTw();
        if (warnDesTw != null) {
            stmt.bindString(20, warnDesTw);
        }
 
        String warnDesJp = entity.getWarnDesJp();
        if (warnDesJp != null) {
            stmt.bindString(21, warnDesJp);
        }
 
        String st = entity.getSt();
        if (st != null) {
            stmt.bindString(22, st);
        }
        stmt.bindLong(23, entity.getLastReminderTime());
        stmt.bindLong(24, entity.getIgnoreReminderDays());
        stmt.bindLong(25, entity.getShowTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so it is read at offset + 0. A NULL
        // _id gives a null key, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Version readEntity(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor row. For example, with
        // offset 5, category is read from column 6. The arguments go to Version's all-arguments
        // constructor in ordinal order, so that constructor's parameter order must match.
        Version entity = new Version( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // category
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // model
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // version
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // oldversion
            cursor.getInt(offset + 5), // useType
            cursor.getInt(offset + 6), // resp
            cursor.getInt(offset + 7), // suggest
            cursor.getInt(offset + 8), // installTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // downloadPath
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // localPath
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // md5
            cursor.getInt(offset + 12), // size
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // desc
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // descEn
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // descTw
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // descJp
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // warnDes
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // warnDesEn
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // warnDesTw
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // warnDesJp
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // st
            cursor.getLong(offset + 22), // lastReminderTime
            cursor.getInt(offset + 23), // ignoreReminderDays
            cursor.getLong(offset + 24) // showTime
        );
        // A fresh instance is returned on each call; the overload below refills an existing entity
        // instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Version entity, int offset) {
        // Every field is overwritten, id included, using the same offset-plus-ordinal positions as
        // the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategory(cursor.getInt(offset + 1));
        entity.setModel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVersion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOldversion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUseType(cursor.getInt(offset + 5));
        entity.setResp(cursor.getInt(offset + 6));
        entity.setSuggest(cursor.getInt(offset + 7));
        // installTime is stored as an int column and read with getInt, unlike the two long time
        // fields.
        entity.setInstallTime(cursor.getInt(offset + 8));
        entity.setDownloadPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLocalPath(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMd5(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSize(cursor.getInt(offset + 12));
        entity.setDesc(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDescEn(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDescTw(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDescJp(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setWarnDes(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setWarnDesEn(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setWarnDesTw(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setWarnDesJp(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSt(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // Only lastReminderTime and showTime use getLong, matching their long.class properties.
        entity.setLastReminderTime(cursor.getLong(offset + 22));
        entity.setIgnoreReminderDays(cursor.getInt(offset + 23));
        entity.setShowTime(cursor.getLong(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(Version entity, long rowId) {
        // Because _id aliases the rowid, the row id from the insert is the primary key, so the
        // entity gets the stored key without another query.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Version entity) {
        // A null entity and an unsaved entity both give null here, so callers can't tell those two
        // cases apart from the result.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Version entity) {
        // Unlike getKey, this reads the entity without a null check, so it needs a non-null
        // entity. It reports false only when the id is still null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // True lets AbstractDao run update statements for Version, matching them on the _id key
        // that getKey returns.
        return true;
    }
    
}
