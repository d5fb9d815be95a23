/*
 * Maps ConfigInfo objects to rows of the CONFIG_INFO SQLite table for greenDAO, whose AbstractDao
 * calls these overrides during insert, update, load and query. Writes go from the entity through
 * bindValues, which fills statement parameters 1 to 19. Reads go from a cursor through readEntity,
 * which pulls the same columns back at offsets 0 to 18 from a given start position. The Properties
 * ordinals, the CREATE TABLE column order, the bind indexes (ordinal plus one) and the cursor
 * offsets form one shared layout, so adding, removing or reordering a field means changing all
 * four together.
 */
package com.dalterex.app.core.fw.db.gdao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;

import com.dalterex.app.core.modules.base.model.ConfigInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CONFIG_INFO".
*/
public class ConfigInfoDao extends AbstractDao<ConfigInfo, Long> {

    /**
     * Must equal the quoted table name written into createTable and dropTable; nothing ties these
     * strings together at compile time.
     */
    public static final String TABLENAME = "CONFIG_INFO";

    /**
     * Properties of entity ConfigInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name. The
         * ordinal is the column's place in the layout: a cursor column is read at offset + ordinal
         * and a statement parameter is bound at ordinal + 1. Id is the only key property and maps
         * to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Typed int rather than boolean, so queries compare it with integer values, and bindValues
         * and readEntity move it with bindLong and getInt with no 1/0 conversion.
         */
        public final static Property IsSupportNativePlay = new Property(1, int.class, "isSupportNativePlay", false, "IS_SUPPORT_NATIVE_PLAY");
        public final static Property IsLanguageFollowSystem = new Property(2, int.class, "isLanguageFollowSystem", false, "IS_LANGUAGE_FOLLOW_SYSTEM");
        public final static Property Language = new Property(3, String.class, "language", false, "LANGUAGE");
        public final static Property Country = new Property(4, String.class, "country", false, "COUNTRY");
        public final static Property TimeFormat = new Property(5, String.class, "timeFormat", false, "TIME_FORMAT");
        public final static Property SpeedUnit = new Property(6, String.class, "speedUnit", false, "SPEED_UNIT");
        /**
         * Boolean properties are stored as INTEGER 1 or 0. On read, any non-zero stored value
         * counts as true.
         */
        public final static Property IsShowPlayerDial = new Property(7, boolean.class, "isShowPlayerDial", false, "IS_SHOW_PLAYER_DIAL");
        /**
         * A Java long in an INTEGER column, bound with bindLong and read with getLong, so values
         * beyond the int range survive the round trip.
         */
        public final static Property AppStorageSize = new Property(8, long.class, "appStorageSize", false, "APP_STORAGE_SIZE");
        public final static Property AppStoragePath = new Property(9, String.class, "appStoragePath", false, "APP_STORAGE_PATH");
        public final static Property AppUseTimes = new Property(10, int.class, "appUseTimes", false, "APP_USE_TIMES");
        public final static Property CrashNum = new Property(11, int.class, "crashNum", false, "CRASH_NUM");
        public final static Property IsHwDecoder = new Property(12, boolean.class, "isHwDecoder", false, "IS_HW_DECODER");
        public final static Property IsCloseGpsAssistant = new Property(13, boolean.class, "isCloseGpsAssistant", false, "IS_CLOSE_GPS_ASSISTANT");
        public final static Property IsCorrectGpsAssistantTime = new Property(14, boolean.class, "isCorrectGpsAssistantTime", false, "IS_CORRECT_GPS_ASSISTANT_TIME");
        public final static Property AutoDownImg = new Property(15, int.class, "autoDownImg", false, "AUTO_DOWN_IMG");
        public final static Property PlateType = new Property(16, int.class, "plateType", false, "PLATE_TYPE");
        public final static Property TireUnit = new Property(17, int.class, "tireUnit", false, "TIRE_UNIT");
        public final static Property TempUnit = new Property(18, int.class, "tempUnit", false, "TEMP_UNIT");
    }


    /**
     * Builds the DAO from table configuration alone, with no DaoSession.
     */
    public ConfigInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when the DAO belongs to a DaoSession, which is handed to AbstractDao along with the
     * configuration.
     */
    public ConfigInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing to an existing table and does not
        // alter it. A database created before a column was added therefore keeps its old column
        // set.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns and String fields get nullable TEXT columns. _id
        // is INTEGER PRIMARY KEY, which SQLite treats as the rowid, so inserting with no id lets
        // SQLite choose one.
        db.execSQL("CREATE TABLE " + constraint + "\"CONFIG_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IS_SUPPORT_NATIVE_PLAY\" INTEGER NOT NULL ," + // 1: isSupportNativePlay
                "\"IS_LANGUAGE_FOLLOW_SYSTEM\" INTEGER NOT NULL ," + // 2: isLanguageFollowSystem
                "\"LANGUAGE\" TEXT ," + // 3: language
                "\"COUNTRY\" TEXT ," + // 4: country
                "\"TIME_FORMAT\" TEXT ," + // 5: timeFormat
                "\"SPEED_UNIT\" TEXT ," + // 6: speedUnit
                "\"IS_SHOW_PLAYER_DIAL\" INTEGER NOT NULL ," + // 7: isShowPlayerDial
                "\"APP_STORAGE_SIZE\" INTEGER NOT NULL ," + // 8: appStorageSize
                "\"APP_STORAGE_PATH\" TEXT ," + // 9: appStoragePath
                "\"APP_USE_TIMES\" INTEGER NOT NULL ," + // 10: appUseTimes
                "\"CRASH_NUM\" INTEGER NOT NULL ," + // 11: crashNum
                "\"IS_HW_DECODER\" INTEGER NOT NULL ," + // 12: isHwDecoder
                "\"IS_CLOSE_GPS_ASSISTANT\" INTEGER NOT NULL ," + // 13: isCloseGpsAssistant
                "\"IS_CORRECT_GPS_ASSISTANT_TIME\" INTEGER NOT NULL ," + // 14: isCorrectGpsAssistantTime
                "\"AUTO_DOWN_IMG\" INTEGER NOT NULL ," + // 15: autoDownImg
                "\"PLATE_TYPE\" INTEGER NOT NULL ," + // 16: plateType
                "\"TIRE_UNIT\" INTEGER NOT NULL ," + // 17: tireUnit
                "\"TEMP_UNIT\" INTEGER NOT NULL );"); // 18: tempUnit
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not present makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONFIG_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity; parameter n holds the column with
     * ordinal n - 1. This overload takes greenDAO's DatabaseStatement wrapper and the next takes
     * Android's SQLiteStatement. Both must bind exactly the same values in the same places, so a
     * change here has to be mirrored there.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ConfigInfo entity) {
        // Clearing first matters because null fields are skipped rather than bound. On a reused
        // statement, a language left from the previous entity would otherwise be written again
        // when this entity's language is null; after clearing, parameter 4 is NULL instead.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite assigns the next rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // These two int fields go in as plain integers, with no 1/0 mapping.
        stmt.bindLong(2, entity.getIsSupportNativePlay());
        stmt.bindLong(3, entity.getIsLanguageFollowSystem());
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(4, language);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(5, country);
        }
 
        String timeFormat = entity.getTimeFormat();
        if (timeFormat != null) {
            stmt.bindString(6, timeFormat);
        }
 
        String speedUnit = entity.getSpeedUnit();
        if (speedUnit != null) {
            stmt.bindString(7, speedUnit);
        }
        // Booleans become 1L or 0L, matching the getShort(...) != 0 test in readEntity.
        stmt.bindLong(8, entity.getIsShowPlayerDial() ? 1L: 0L);
        stmt.bindLong(9, entity.getAppStorageSize());
 
        String appStoragePath = entity.getAppStoragePath();
        if (appStoragePath != null) {
            stmt.bindString(10, appStoragePath);
        }
        stmt.bindLong(11, entity.getAppUseTimes());
        stmt.bindLong(12, entity.getCrashNum());
        stmt.bindLong(13, entity.getIsHwDecoder() ? 1L: 0L);
        stmt.bindLong(14, entity.getIsCloseGpsAssistant() ? 1L: 0L);
        stmt.bindLong(15, entity.getIsCorrectGpsAssistantTime() ? 1L: 0L);
        stmt.bindLong(16, entity.getAutoDownImg());
        stmt.bindLong(17, entity.getPlateType());
        stmt.bindLong(18, entity.getTireUnit());
        stmt.bindLong(19, entity.getTempUnit());
    }

    /**
     * Same parameter layout and null skipping as the DatabaseStatement overload, applied to
     * Android's own statement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ConfigInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIsSupportNativePlay());
        stmt.bindLong(3, entity.getIsLanguageFollowSystem());
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(4, language);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(5, country);
        }
 
        String timeFormat = entity.getTimeFormat();
        if (timeFormat != null) {
            stmt.bindString(6, timeFormat);
        }
 
        String speedUnit = entity.getSpeedUnit();
        if (speedUnit != null) {
            stmt.bindString(7, speedUnit);
        }
        stmt.bindLong(8, entity.getIsShowPlayerDial() ? 1L: 0L);
        stmt.bindLong(9, entity.getAppStorageSize());
 
        String appStoragePath = entity.getAppStoragePath();
        if (appStoragePath != null) {
            stmt.bindString(10, appStoragePath);
        }
        stmt.bindLong(11, entity.getAppUseTimes());
        stmt.bindLong(12, entity.getCrashNum());
        stmt.bindLong(13, entity.getIsHwDecoder() ? 1L: 0L);
        stmt.bindLong(14, entity.getIsCloseGpsAssistant() ? 1L: 0L);
        stmt.bindLong(15, entity.getIsCorrectGpsAssistantTime() ? 1L: 0L);
        stmt.bindLong(16, entity.getAutoDownImg());
        stmt.bindLong(17, entity.getPlateType());
        stmt.bindLong(18, entity.getTireUnit());
        stmt.bindLong(19, entity.getTempUnit());
    }

    /**
     * Reads only the key column at offset + 0 and returns null when it is NULL, without building
     * an entity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new ConfigInfo from the row's columns starting at offset, so an entity whose
     * columns start partway along a cursor row can still be read; with offset 2, language comes
     * from cursor column 5. The arguments are passed in column order, so the ConfigInfo
     * constructor's parameter order must follow the layout.
     */
    @Override
    public ConfigInfo readEntity(Cursor cursor, int offset) {
        // The key and TEXT columns are checked with isNull and become null. NOT NULL columns are
        // read directly. Boolean columns are read as short and compared with zero, so a stored 2
        // also comes back as true.
        ConfigInfo entity = new ConfigInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // isSupportNativePlay
            cursor.getInt(offset + 2), // isLanguageFollowSystem
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // language
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // country
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // timeFormat
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // speedUnit
            cursor.getShort(offset + 7) != 0, // isShowPlayerDial
            cursor.getLong(offset + 8), // appStorageSize
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // appStoragePath
            cursor.getInt(offset + 10), // appUseTimes
            cursor.getInt(offset + 11), // crashNum
            cursor.getShort(offset + 12) != 0, // isHwDecoder
            cursor.getShort(offset + 13) != 0, // isCloseGpsAssistant
            cursor.getShort(offset + 14) != 0, // isCorrectGpsAssistantTime
            cursor.getInt(offset + 15), // autoDownImg
            cursor.getInt(offset + 16), // plateType
            cursor.getInt(offset + 17), // tireUnit
            cursor.getInt(offset + 18) // tempUnit
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing instance from the same columns, following the same
     * offsets and null handling as the constructor-based overload.
     */
    @Override
    public void readEntity(Cursor cursor, ConfigInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsSupportNativePlay(cursor.getInt(offset + 1));
        entity.setIsLanguageFollowSystem(cursor.getInt(offset + 2));
        entity.setLanguage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCountry(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTimeFormat(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSpeedUnit(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsShowPlayerDial(cursor.getShort(offset + 7) != 0);
        entity.setAppStorageSize(cursor.getLong(offset + 8));
        entity.setAppStoragePath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAppUseTimes(cursor.getInt(offset + 10));
        entity.setCrashNum(cursor.getInt(offset + 11));
        entity.setIsHwDecoder(cursor.getShort(offset + 12) != 0);
        entity.setIsCloseGpsAssistant(cursor.getShort(offset + 13) != 0);
        entity.setIsCorrectGpsAssistantTime(cursor.getShort(offset + 14) != 0);
        entity.setAutoDownImg(cursor.getInt(offset + 15));
        entity.setPlateType(cursor.getInt(offset + 16));
        entity.setTireUnit(cursor.getInt(offset + 17));
        entity.setTempUnit(cursor.getInt(offset + 18));
     }

    /**
     * Receives the rowid SQLite returned for the insert and stores it in the entity, so a later
     * update or delete of the same object finds its row. Inserting with id null and getting rowid
     * 5 leaves getId() at 5 and returns 5 as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(ConfigInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for one that has no id yet.
     */
    @Override
    public Long getKey(ConfigInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once the entity has an id, whether the caller set it or updateKeyAfterInsert did.
     */
    @Override
    public boolean hasKey(ConfigInfo entity) {
        return entity.getId() != null;
    }

    /**
     * Always true for this entity. Both readEntity(cursor, entity, offset) and
     * updateKeyAfterInsert change an existing ConfigInfo in place through its setters.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
