/*
 * Maps AppBootScreen objects to rows of the APP_BOOT_SCREEN SQLite table for greenDAO's
 * AbstractDao, keyed by a nullable, auto-incremented Long id. createTable builds the table with a
 * unique REMORE_ID column and indexes on START_TIME, END_TIME and IS_USE, and dropTable removes
 * it. The bindValues overloads write all 14 columns in ordinal order, and the readEntity variants
 * read them back at the same offsets, so column order, property ordinals, bind positions and the
 * constructor's parameter order must all change together. Only the id and the five String fields
 * can be null; every other field is a primitive stored in a NOT NULL column.
 */
package com.dalterex.app.core.fw.db.gdao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;

import com.dalterex.app.core.modules.skin.model.AppBootScreen;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "APP_BOOT_SCREEN".
*/
public class AppBootScreenDao extends AbstractDao<AppBootScreen, Long> {

    /**
     * Matches the quoted table name used in the SQL below.
     */
    public static final String TABLENAME = "APP_BOOT_SCREEN";

    /**
     * Properties of entity AppBootScreen.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The name is used as it stands. The column is UNIQUE, so a plain insert of a second row
         * with the same value fails with a constraint error.
         */
        public final static Property RemoreId = new Property(1, long.class, "remoreId", false, "REMORE_ID");
        /**
         * The int fields are stored in INTEGER columns, bound through bindLong by widening, and
         * read back with getInt.
         */
        public final static Property VerCode = new Property(2, int.class, "verCode", false, "VER_CODE");
        public final static Property ShowTime = new Property(3, int.class, "showTime", false, "SHOW_TIME");
        public final static Property StartTime = new Property(4, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(5, long.class, "endTime", false, "END_TIME");
        /**
         * Nullable String fields are stored as TEXT columns that allow NULL.
         */
        public final static Property AdLink = new Property(6, String.class, "adLink", false, "AD_LINK");
        public final static Property Md5 = new Property(7, String.class, "md5", false, "MD5");
        public final static Property AdResUrl = new Property(8, String.class, "adResUrl", false, "AD_RES_URL");
        public final static Property AdResLocalPath = new Property(9, String.class, "adResLocalPath", false, "AD_RES_LOCAL_PATH");
        public final static Property ResType = new Property(10, int.class, "resType", false, "RES_TYPE");
        public final static Property FormatType = new Property(11, int.class, "formatType", false, "FORMAT_TYPE");
        public final static Property Language = new Property(12, String.class, "language", false, "LANGUAGE");
        /**
         * Ordinal 13 is the last column, which is bind position 14.
         */
        public final static Property IsUse = new Property(13, int.class, "isUse", false, "IS_USE");
    }


    public AppBootScreenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Prefixed to the CREATE TABLE and to each CREATE INDEX, so createTable(db, true) skips
        // any objects that already exist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows, so a new row always
        // gets an id above any id used before.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_BOOT_SCREEN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"REMORE_ID\" INTEGER NOT NULL UNIQUE ," + // 1: remoreId
                "\"VER_CODE\" INTEGER NOT NULL ," + // 2: verCode
                "\"SHOW_TIME\" INTEGER NOT NULL ," + // 3: showTime
                "\"START_TIME\" INTEGER NOT NULL ," + // 4: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 5: endTime
                "\"AD_LINK\" TEXT," + // 6: adLink
                "\"MD5\" TEXT," + // 7: md5
                "\"AD_RES_URL\" TEXT," + // 8: adResUrl
                "\"AD_RES_LOCAL_PATH\" TEXT," + // 9: adResLocalPath
                "\"RES_TYPE\" INTEGER NOT NULL ," + // 10: resType
                "\"FORMAT_TYPE\" INTEGER NOT NULL ," + // 11: formatType
                "\"LANGUAGE\" TEXT," + // 12: language
                "\"IS_USE\" INTEGER NOT NULL );"); // 13: isUse
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_APP_BOOT_SCREEN_START_TIME ON \"APP_BOOT_SCREEN\"" +
                " (\"START_TIME\" ASC);");
        // Each index uses the same constraint prefix, and together they support queries that
        // filter or sort on the time window and on IS_USE.
        db.execSQL("CREATE INDEX " + constraint + "IDX_APP_BOOT_SCREEN_END_TIME ON \"APP_BOOT_SCREEN\"" +
                " (\"END_TIME\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_APP_BOOT_SCREEN_IS_USE ON \"APP_BOOT_SCREEN\"" +
                " (\"IS_USE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also drops its three indexes.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_BOOT_SCREEN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, AppBootScreen entity) {
        // Clearing first leaves every unbound parameter NULL, so a null String never keeps a value
        // bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound unconditionally to match their NOT NULL columns, and the int
        // getters widen to long for bindLong.
        stmt.bindLong(2, entity.getRemoreId());
        stmt.bindLong(3, entity.getVerCode());
        stmt.bindLong(4, entity.getShowTime());
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getEndTime());
 
        // Each nullable String is bound only when it is non-null, so a null field is written as
        // NULL.
        String adLink = entity.getAdLink();
        if (adLink != null) {
            stmt.bindString(7, adLink);
        }
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(8, md5);
        }
 
        String adResUrl = entity.getAdResUrl();
        if (adResUrl != null) {
            stmt.bindString(9, adResUrl);
        }
 
        String adResLocalPath = entity.getAdResLocalPath();
        if (adResLocalPath != null) {
            stmt.bindString(10, adResLocalPath);
        }
        stmt.bindLong(11, entity.getResType());
        stmt.bindLong(12, entity.getFormatType());
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(13, language);
        }
        // The last bind position, 14, is ordinal 13 plus one.
        stmt.bindLong(14, entity.getIsUse());
    }

    /**
     * Same binding as the DatabaseStatement overload but for Android's SQLiteStatement, so any
     * change to one must be repeated in the other.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, AppBootScreen entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRemoreId());
        stmt.bindLong(3, entity.getVerCode());
        stmt.bindLong(4, entity.getShowTime());
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getEndTime());
 
        String adLink = entity.getAdLink();
        if (adLink != null) {
            stmt.bindString(7, adLink);
        }
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(8, md5);
        }
 
        String adResUrl = entity.getAdResUrl();
        if (adResUrl != null) {
            stmt.bindString(9, adResUrl);
        }
 
        String adResLocalPath = entity.getAdResLocalPath();
        if (adResLocalPath != null) {
            stmt.bindString(10, adResLocalPath);
        }
        stmt.bindLong(11, entity.getResType());
        stmt.bindLong(12, entity.getFormatType());
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(13, language);
        }
        stmt.bindLong(14, entity.getIsUse());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from offset 0, or null if that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AppBootScreen readEntity(Cursor cursor, int offset) {
        // The arguments follow the constructor's parameter order. Primitives are read directly,
        // and Strings are null-checked first so that NULL columns become null.
        AppBootScreen entity = new AppBootScreen( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // remoreId
            cursor.getInt(offset + 2), // verCode
            cursor.getInt(offset + 3), // showTime
            cursor.getLong(offset + 4), // startTime
            cursor.getLong(offset + 5), // endTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // adLink
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // md5
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // adResUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // adResLocalPath
            cursor.getInt(offset + 10), // resType
            cursor.getInt(offset + 11), // formatType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // language
            cursor.getInt(offset + 13) // isUse
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AppBootScreen entity, int offset) {
        // Fills an existing entity instead of creating one and uses the same offsets and getter
        // types as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRemoreId(cursor.getLong(offset + 1));
        entity.setVerCode(cursor.getInt(offset + 2));
        entity.setShowTime(cursor.getInt(offset + 3));
        entity.setStartTime(cursor.getLong(offset + 4));
        entity.setEndTime(cursor.getLong(offset + 5));
        entity.setAdLink(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMd5(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAdResUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAdResLocalPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setResType(cursor.getInt(offset + 10));
        entity.setFormatType(cursor.getInt(offset + 11));
        entity.setLanguage(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsUse(cursor.getInt(offset + 13));
     }
    
    @Override
    public final Long updateKeyAfterInsert(AppBootScreen entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, so an entity inserted without an id
        // holds its key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AppBootScreen entity) {
        // Returns null for a null entity, whereas hasKey requires a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppBootScreen entity) {
        // An entity counts as keyed once its id is set, either by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Rows can be updated in place.
        return true;
    }
    
}
