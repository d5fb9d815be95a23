/*
 * Stores DeviceCloud objects as rows of the DEVICE_CLOUD SQLite table for greenDAO's AbstractDao.
 * bindValues turns an entity into statement parameters 1 to 18, and the readEntity overloads turn
 * a cursor row back into an entity from offsets 0 to 17 after a caller-chosen start. readKey,
 * getKey, hasKey and updateKeyAfterInsert deal only with the _id column, which is the rowid. Field
 * order in Properties, in CREATE TABLE, in the bind indexes and in the cursor offsets must stay
 * identical, since each method hard-codes its positions.
 */
package com.dalterex.app.core.fw.db.gdao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;

import com.dalterex.app.core.modules.camera.model.DeviceCloud;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DEVICE_CLOUD".
*/
public class DeviceCloudDao extends AbstractDao<DeviceCloud, Long> {

    /**
     * The same name appears quoted inside createTable and dropTable, so renaming the table means
     * editing all three.
     */
    public static final String TABLENAME = "DEVICE_CLOUD";

    /**
     * Properties of entity DeviceCloud.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column _id. Each later ordinal is both the cursor offset step used
         * in readEntity and, plus one, the parameter index used in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * String properties like this one map to nullable TEXT columns; a null field is stored as
         * NULL and read back as null.
         */
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property Model = new Property(2, String.class, "model", false, "MODEL");
        public final static Property Brand = new Property(3, String.class, "brand", false, "BRAND");
        public final static Property DevLogoPath = new Property(4, String.class, "devLogoPath", false, "DEV_LOGO_PATH");
        public final static Property BigDevLogoPath = new Property(5, String.class, "bigDevLogoPath", false, "BIG_DEV_LOGO_PATH");
        public final static Property Certid = new Property(6, String.class, "certid", false, "CERTID");
        /**
         * The long properties (userid, bindtime, activateTime, lastStatusTime) map to NOT NULL
         * INTEGER columns and are always bound, since a Java long cannot be null.
         */
        public final static Property Userid = new Property(7, long.class, "userid", false, "USERID");
        public final static Property Bindtime = new Property(8, long.class, "bindtime", false, "BINDTIME");
        public final static Property Iccid = new Property(9, String.class, "iccid", false, "ICCID");
        public final static Property Imei = new Property(10, String.class, "imei", false, "IMEI");
        public final static Property Sdkver = new Property(11, String.class, "sdkver", false, "SDKVER");
        /**
         * An int property in an INTEGER NOT NULL column, bound with bindLong and read back with
         * getInt.
         */
        public final static Property Status = new Property(12, int.class, "status", false, "STATUS");
        public final static Property ActivateTime = new Property(13, long.class, "activateTime", false, "ACTIVATE_TIME");
        public final static Property LastStatusTime = new Property(14, long.class, "lastStatusTime", false, "LAST_STATUS_TIME");
        public final static Property Gpslast = new Property(15, String.class, "gpslast", false, "GPSLAST");
        public final static Property Basestatus = new Property(16, String.class, "basestatus", false, "BASESTATUS");
        public final static Property Extend = new Property(17, String.class, "extend", false, "EXTEND");
    }


    /**
     * Creates the DAO from configuration only, without a DaoSession.
     */
    public DeviceCloudDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also passes the owning DaoSession to AbstractDao.
     */
    public DeviceCloudDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes the call a no-op on an existing table. It never adds columns to it,
        // so an older DEVICE_CLOUD table keeps its earlier shape.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the four longs and status are NOT NULL. Every String column accepts NULL, which is
        // why bindValues may skip them. _id as INTEGER PRIMARY KEY is the SQLite rowid, so an
        // insert without an id gets a fresh one.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_CLOUD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UUID\" TEXT ," + // 1: uuid
                "\"MODEL\" TEXT ," + // 2: model
                "\"BRAND\" TEXT ," + // 3: brand
                "\"DEV_LOGO_PATH\" TEXT ," + // 4: devLogoPath
                "\"BIG_DEV_LOGO_PATH\" TEXT ," + // 5: bigDevLogoPath
                "\"CERTID\" TEXT ," + // 6: certid
                "\"USERID\" INTEGER NOT NULL ," + // 7: userid
                "\"BINDTIME\" INTEGER NOT NULL ," + // 8: bindtime
                "\"ICCID\" TEXT ," + // 9: iccid
                "\"IMEI\" TEXT ," + // 10: imei
                "\"SDKVER\" TEXT ," + // 11: sdkver
                "\"STATUS\" INTEGER NOT NULL ," + // 12: status
                "\"ACTIVATE_TIME\" INTEGER NOT NULL ," + // 13: activateTime
                "\"LAST_STATUS_TIME\" INTEGER NOT NULL ," + // 14: lastStatusTime
                "\"GPSLAST\" TEXT ," + // 15: gpslast
                "\"BASESTATUS\" TEXT ," + // 16: basestatus
                "\"EXTEND\" TEXT );"); // 17: extend
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, execSQL fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_CLOUD\"";
        db.execSQL(sql);
    }

    /**
     * Writes the entity into a statement for greenDAO's Database abstraction, parameter n carrying
     * the column of ordinal n - 1. The SQLiteStatement overload below must stay a line-for-line
     * copy, because AbstractDao may use either one depending on the database in use.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceCloud entity) {
        // Needed because unset parameters are how nulls reach the database. If the previous entity
        // bound an iccid and this one has none, clearing is what leaves parameter 10 NULL instead
        // of repeating the old value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Skipping a null id leaves parameter 1 NULL, letting SQLite pick the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(3, model);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(4, brand);
        }
 
        String devLogoPath = entity.getDevLogoPath();
        if (devLogoPath != null) {
            stmt.bindString(5, devLogoPath);
        }
 
        String bigDevLogoPath = entity.getBigDevLogoPath();
        if (bigDevLogoPath != null) {
            stmt.bindString(6, bigDevLogoPath);
        }
 
        String certid = entity.getCertid();
        if (certid != null) {
            stmt.bindString(7, certid);
        }
        // userid and bindtime are primitives and are bound unconditionally, matching their NOT
        // NULL columns.
        stmt.bindLong(8, entity.getUserid());
        stmt.bindLong(9, entity.getBindtime());
 
        String iccid = entity.getIccid();
        if (iccid != null) {
            stmt.bindString(10, iccid);
        }
 
        String imei = entity.getImei();
        if (imei != null) {
            stmt.bindString(11, imei);
        }
 
        String sdkver = entity.getSdkver();
        if (sdkver != null) {
            stmt.bindString(12, sdkver);
        }
        // status, activateTime and lastStatusTime fill parameters 13 to 15 without null checks for
        // the same reason.
        stmt.bindLong(13, entity.getStatus());
        stmt.bindLong(14, entity.getActivateTime());
        stmt.bindLong(15, entity.getLastStatusTime());
 
        String gpslast = entity.getGpslast();
        if (gpslast != null) {
            stmt.bindString(16, gpslast);
        }
 
        String basestatus = entity.getBasestatus();
        if (basestatus != null) {
            stmt.bindString(17, basestatus);
        }
 
        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(18, extend);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for Android's SQLiteStatement; indexes and null
     * skipping must match it exactly.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceCloud entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(3, model);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(4, brand);
        }
 
        String devLogoPath = entity.getDevLogoPath();
        if (devLogoPath != null) {
            stmt.bindString(5, devLogoPath);
        }
 
        String bigDevLogoPath = entity.getBigDevLogoPath();
        if (bigDevLogoPath != null) {
            stmt.bindString(6, bigDevLogoPath);
        }
 
        String certid = entity.getCertid();
        if (certid != null) {
            stmt.bindString(7, certid);
        }
        stmt.bindLong(8, entity.getUserid());
        stmt.bindLong(9, entity.getBindtime());
 
        String iccid = entity.getIccid();
        if (iccid != null) {
            stmt.bindString(10, iccid);
        }
 
        String imei = entity.getImei();
        if (imei != null) {
            stmt.bindString(11, imei);
        }
 
        String sdkver = entity.getSdkver();
        if (sdkver != null) {
            stmt.bindString(12, sdkver);
        }
        stmt.bindLong(13, entity.getStatus());
        stmt.bindLong(14, entity.getActivateTime());
        stmt.bindLong(15, entity.getLastStatusTime());
 
        String gpslast = entity.getGpslast();
        if (gpslast != null) {
            stmt.bindString(16, gpslast);
        }
 
        String basestatus = entity.getBasestatus();
        if (basestatus != null) {
            stmt.bindString(17, basestatus);
        }
 
        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(18, extend);
        }
    }

    /**
     * Returns just the _id value at offset + 0, or null for a NULL column, leaving other columns
     * unread.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Creates a DeviceCloud from the columns starting at offset; with offset 3, uuid is read from
     * cursor column 4. Arguments follow column order, so the DeviceCloud constructor's parameter
     * order must match the table layout.
     */
    @Override
    public DeviceCloud readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull and become null. The NOT NULL long and int columns
        // are read directly with getLong and getInt.
        DeviceCloud entity = new DeviceCloud( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // model
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // brand
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // devLogoPath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bigDevLogoPath
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // certid
            cursor.getLong(offset + 7), // userid
            cursor.getLong(offset + 8), // bindtime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // iccid
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // imei
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // sdkver
            cursor.getInt(offset + 12), // status
            cursor.getLong(offset + 13), // activateTime
            cursor.getLong(offset + 14), // lastStatusTime
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // gpslast
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // basestatus
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // extend
        );
        return entity;
    }

    /**
     * Refills an existing DeviceCloud through its setters, reading the same offsets with the same
     * null checks as the constructor-based overload.
     */
    @Override
    public void readEntity(Cursor cursor, DeviceCloud entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setModel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBrand(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDevLogoPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBigDevLogoPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCertid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserid(cursor.getLong(offset + 7));
        entity.setBindtime(cursor.getLong(offset + 8));
        entity.setIccid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setImei(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSdkver(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStatus(cursor.getInt(offset + 12));
        entity.setActivateTime(cursor.getLong(offset + 13));
        entity.setLastStatusTime(cursor.getLong(offset + 14));
        entity.setGpslast(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setBasestatus(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setExtend(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }

    /**
     * Copies the rowid from the insert into the entity's id and returns it as the key. After an
     * insert that yields rowid 42, getId() returns 42 and later updates target that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(DeviceCloud entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity gives a null key rather than an exception; an entity not yet inserted also
     * gives null when its id is unset.
     */
    @Override
    public Long getKey(DeviceCloud entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True only when getId() is non-null.
     */
    @Override
    public boolean hasKey(DeviceCloud entity) {
        return entity.getId() != null;
    }

    /**
     * Always true. This DAO writes into existing DeviceCloud instances in both readEntity(cursor,
     * entity, offset) and updateKeyAfterInsert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
