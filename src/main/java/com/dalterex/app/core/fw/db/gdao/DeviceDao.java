/*
 * Maps Device objects to rows of a 45-column SQLite table through greenDAO's AbstractDao, keyed by
 * a nullable Long id. The Properties ordinals, the column list in createTable, the 1-based indexes
 * in both bindValues methods and the cursor offsets in both readEntity methods all describe one
 * column order, so adding or moving a column means changing all of them together. Writes go from a
 * Device through bindValues into a prepared statement. Reads go from a Cursor row through
 * readEntity into a new or an existing Device. After an insert with no id, updateKeyAfterInsert
 * copies the row id SQLite assigned back into the entity, and getKey and hasKey then report it.
 */
package com.dalterex.app.core.fw.db.gdao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;

import com.dalterex.app.core.modules.camera.model.Device;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DEVICE".
 */
public class DeviceDao extends AbstractDao<Device, Long> {

    /**
     * Table name as a constant; createTable and dropTable spell the same name inline as "DEVICE",
     * so all three must agree.
     */
    public static final String TABLENAME = "DEVICE";

    /** Properties of entity Device.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives an ordinal, a Java type, a field name, a primary-key flag and a
         * column name; the ordinal is the column's position in the table and in a cursor row read
         * from offset 0. Id is the only property flagged as primary key, and it maps to the "_id"
         * column, which createTable declares as INTEGER PRIMARY KEY.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Properties typed int.class or long.class belong to INTEGER NOT NULL columns and are
         * bound without a null check; properties typed String.class belong to nullable TEXT
         * columns.
         */
        public final static Property DevType = new Property(1, int.class, "devType", false, "DEV_TYPE");
        public final static Property UseType = new Property(2, int.class, "useType", false, "USE_TYPE");
        public final static Property PartType = new Property(3, int.class, "partType", false, "PART_TYPE");
        public final static Property MailSocketPort = new Property(4, int.class, "mailSocketPort", false, "MAIL_SOCKET_PORT");
        public final static Property LoginLevel = new Property(5, int.class, "loginLevel", false, "LOGIN_LEVEL");

        public final static Property DevUuid = new Property(6, String.class, "devUuid", false, "DEV_UUID");
        public final static Property AppModel = new Property(7, String.class, "appModel", false, "APP_MODEL");
        public final static Property Model = new Property(8, String.class, "model", false, "MODEL");
        public final static Property Brand = new Property(9, String.class, "brand", false, "BRAND");

        public final static Property Sp = new Property(10, String.class, "sp", false, "SP");
        public final static Property Soc = new Property(11, String.class, "soc", false, "SOC");
        public final static Property Ak = new Property(12, String.class, "ak", false, "AK");
        public final static Property Emmc = new Property(13, String.class, "emmc", false, "EMMC");

        public final static Property OrderNum = new Property(14, String.class, "orderNum", false, "ORDER_NUM");
        public final static Property DeviceName = new Property(15, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property IpAddrStr = new Property(16, String.class, "ipAddrStr", false, "IP_ADDR_STR");
        public final static Property Version = new Property(17, String.class, "version", false, "VERSION");

        public final static Property InnerModel = new Property(18, String.class, "innerModel", false, "INNER_MODEL");
        public final static Property InnerVersion = new Property(19, String.class, "innerVersion", false, "INNER_VERSION");
        public final static Property Hardversion = new Property(20, String.class, "hardversion", false, "HARDVERSION");
        public final static Property UCode = new Property(21, int.class, "uCode", false, "U_CODE");

        /**
         * LastAccessDate is long.class, so it is stored as a 64-bit SQLite INTEGER and read back
         * with getLong; reading it with getInt would cut off values outside the int range.
         */
        public final static Property LastAccessDate = new Property(22, long.class, "lastAccessDate", false, "LAST_ACCESS_DATE");
        public final static Property Weight = new Property(23, int.class, "weight", false, "WEIGHT");
        public final static Property Bssid = new Property(24, String.class, "bssid", false, "BSSID");
        public final static Property Ssid = new Property(25, String.class, "ssid", false, "SSID");

        public final static Property WifiPwd = new Property(26, String.class, "wifiPwd", false, "WIFI_PWD");
        public final static Property Gpsid = new Property(27, String.class, "gpsid", false, "GPSID");
        public final static Property EdogModel = new Property(28, String.class, "edogModel", false, "EDOG_MODEL");
        public final static Property EdogVersion = new Property(29, String.class, "edogVersion", false, "EDOG_VERSION");

        public final static Property RadarModel = new Property(30, String.class, "radarModel", false, "RADAR_MODEL");
        public final static Property RadarVersion = new Property(31, String.class, "radarVersion", false, "RADAR_VERSION");
        public final static Property UpdateUrlAction = new Property(32, String.class, "updateUrlAction", false, "UPDATE_URL_ACTION");
        public final static Property MultipleVersion = new Property(33, String.class, "multipleVersion", false, "MULTIPLE_VERSION");

        public final static Property BleInfo = new Property(34, String.class, "bleInfo", false, "BLE_INFO");
        /**
         * The column name TRACKER_BTNAME does not split at every capital of trackerBTName, so raw
         * SQL must use this Property's exact column name.
         */
        public final static Property TrackerBTName = new Property(35, String.class, "trackerBTName", false, "TRACKER_BTNAME");
        public final static Property ExtendInfo = new Property(36, String.class, "extendInfo", false, "EXTEND_INFO");
        public final static Property SupportMailSocket = new Property(37, int.class, "supportMailSocket", false, "SUPPORT_MAIL_SOCKET");

        /**
         * SdCapacity is long.class as well and keeps its full 64-bit range through bindLong and
         * getLong.
         */
        public final static Property SdCapacity = new Property(38, long.class, "sdCapacity", false, "SD_CAPACITY");
        public final static Property CamCount = new Property(39, int.class, "camCount", false, "CAM_COUNT");
        public final static Property Encodec = new Property(40, int.class, "encodec", false, "ENCODEC");
        public final static Property MstarDeviceid = new Property(41, String.class, "mstarDeviceid", false, "MSTAR_DEVICEID");
        
        /**
         * GroupId is a primitive long on a NOT NULL column, so every row stores a number here and
         * no NULL can mark an absent value.
         */
        public final static Property GroupId = new Property(42, long.class, "groupId", false, "GROUP_ID");
        public final static Property InstallPosition = new Property(43, int.class, "installPosition", false, "INSTALL_POSITION");
        public final static Property DevCapabilityStr = new Property(44, String.class, "devCapabilityStr", false, "DEV_CAPABILITY_STR");
    };


    /**
     * Passes the table configuration and the owning session to AbstractDao, whose inherited load,
     * insert, update and query methods call back into the binding and reading methods below.
     */
    public DeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order fixes the positions used everywhere else: "_id" is column 0 and
        // DEV_CAPABILITY_STR is column 44. Declaring "_id" as INTEGER PRIMARY KEY makes it
        // SQLite's row id, so an insert that leaves it NULL gets a new id assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DEV_TYPE\" INTEGER NOT NULL ," + // 1: devType
                "\"USE_TYPE\" INTEGER NOT NULL ," + // 2: useType
                "\"PART_TYPE\" INTEGER NOT NULL ," + // 3: partType
                "\"MAIL_SOCKET_PORT\" INTEGER NOT NULL ," + // 4: mailSocketPort
                "\"LOGIN_LEVEL\" INTEGER NOT NULL ," + // 5: loginLevel
                "\"DEV_UUID\" TEXT," + // 6: devUuid
                "\"APP_MODEL\" TEXT," + // 7: appModel
                "\"MODEL\" TEXT," + // 8: model
                "\"BRAND\" TEXT," + // 9: brand
                "\"SP\" TEXT," + // 10: sp
                "\"SOC\" TEXT," + // 11: soc
                "\"AK\" TEXT," + // 12: ak
                "\"EMMC\" TEXT," + // 13: emmc
                "\"ORDER_NUM\" TEXT," + // 14: orderNum
                "\"DEVICE_NAME\" TEXT," + // 15: deviceName
                "\"IP_ADDR_STR\" TEXT," + // 16: ipAddrStr
                "\"VERSION\" TEXT," + // 17: version
                "\"INNER_MODEL\" TEXT," + // 18: innerModel
                "\"INNER_VERSION\" TEXT," + // 19: innerVersion
                "\"HARDVERSION\" TEXT," + // 20: hardversion
                "\"U_CODE\" INTEGER NOT NULL ," + // 21: uCode
                "\"LAST_ACCESS_DATE\" INTEGER NOT NULL ," + // 22: lastAccessDate
                "\"WEIGHT\" INTEGER NOT NULL ," + // 23: weight
                "\"BSSID\" TEXT," + // 24: bssid
                "\"SSID\" TEXT," + // 25: ssid
                "\"WIFI_PWD\" TEXT," + // 26: wifiPwd
                "\"GPSID\" TEXT," + // 27: gpsid
                "\"EDOG_MODEL\" TEXT," + // 28: edogModel
                "\"EDOG_VERSION\" TEXT," + // 29: edogVersion
                "\"RADAR_MODEL\" TEXT," + // 30: radarModel
                "\"RADAR_VERSION\" TEXT," + // 31: radarVersion
                "\"UPDATE_URL_ACTION\" TEXT," + // 32: updateUrlAction
                "\"MULTIPLE_VERSION\" TEXT," + // 33: multipleVersion
                "\"BLE_INFO\" TEXT," + // 34: bleInfo
                "\"TRACKER_BTNAME\" TEXT," + // 35: trackerBTName
                "\"EXTEND_INFO\" TEXT," + // 36: extendInfo
                "\"SUPPORT_MAIL_SOCKET\" INTEGER NOT NULL ," + // 37: supportMailSocket
                "\"SD_CAPACITY\" INTEGER NOT NULL ," + // 38: sdCapacity
                "\"CAM_COUNT\" INTEGER NOT NULL ," + // 39: camCount
                "\"ENCODEC\" INTEGER NOT NULL ," + // 40: encodec
                "\"MSTAR_DEVICEID\" TEXT," + // 41: mstarDeviceid
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 42: groupId
                "\"INSTALL_POSITION\" INTEGER NOT NULL ," + // 43: installPosition
                "\"DEV_CAPABILITY_STR\" TEXT);"); // 44: devCapabilityStr
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is true, dropping a missing table succeeds silently; when it is false,
        // SQLite reports an error for a missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, Device entity) {
        // Clearing first sets every parameter back to NULL. Without it, a reused statement would
        // keep the previous entity's value in any slot that this entity skips because its field is
        // null.
        stmt.clearBindings();
 
        // Parameter indexes are 1-based and equal the Property ordinal plus one: id (ordinal 0)
        // goes to 1, devUuid (ordinal 6) to 7, and devCapabilityStr (ordinal 44) to 45.
        Long id = entity.getId();
        // A null id stays unbound, so the _id column receives NULL and SQLite chooses the row id
        // on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // These five fields are bound with no null check, which matches the NOT NULL INTEGER
        // columns at positions 1 to 5.
        stmt.bindLong(2, entity.getDevType());
        stmt.bindLong(3, entity.getUseType());
        stmt.bindLong(4, entity.getPartType());
        stmt.bindLong(5, entity.getMailSocketPort());
        stmt.bindLong(6, entity.getLoginLevel());
 
        // Every String field follows the same pattern: it is bound when non-null, otherwise the
        // parameter stays cleared and the TEXT column stores NULL, which readEntity turns back
        // into null.
        String devUuid = entity.getDevUuid();
        if (devUuid != null) {
            stmt.bindString(7, devUuid);
        }
 
        String appModel = entity.getAppModel();
        if (appModel != null) {
            stmt.bindString(8, appModel);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(9, model);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(10, brand);
        }
 
        String sp = entity.getSp();
        if (sp != null) {
            stmt.bindString(11, sp);
        }
 
        String soc = entity.getSoc();
        if (soc != null) {
            stmt.bindString(12, soc);
        }
 
        String ak = entity.getAk();
        if (ak != null) {
            stmt.bindString(13, ak);
        }
 
        String emmc = entity.getEmmc();
        if (emmc != null) {
            stmt.bindString(14, emmc);
        }
 
        String orderNum = entity.getOrderNum();
        if (orderNum != null) {
            stmt.bindString(15, orderNum);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(16, deviceName);
        }
 
        String ipAddrStr = entity.getIpAddrStr();
        if (ipAddrStr != null) {
            stmt.bindString(17, ipAddrStr);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(18, version);
        }
 
        String innerModel = entity.getInnerModel();
        if (innerModel != null) {
            stmt.bindString(19, innerModel);
        }
 
        String innerVersion = entity.getInnerVersion();
        if (innerVersion != null) {
            stmt.bindString(20, innerVersion);
        }
 
        String hardversion = entity.getHardversion();
        if (hardversion != null) {
            stmt.bindString(21, hardversion);
        }
        // uCode, lastAccessDate and weight go to parameters 22 to 24, the NOT NULL columns at
        // positions 21 to 23; lastAccessDate is bound as a full long.
        stmt.bindLong(22, entity.getUCode());
        stmt.bindLong(23, entity.getLastAccessDate());
        stmt.bindLong(24, entity.getWeight());
 
        String bssid = entity.getBssid();
        if (bssid != null) {
            stmt.bindString(25, bssid);
        }
 
        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(26, ssid);
        }
 
        String wifiPwd = entity.getWifiPwd();
        if (wifiPwd != null) {
            stmt.bindString(27, wifiPwd);
        }
 
        String gpsid = entity.getGpsid();
        if (gpsid != null) {
            stmt.bindString(28, gpsid);
        }
 
        String edogModel = entity.getEdogModel();
        if (edogModel != null) {
            stmt.bindString(29, edogModel);
        }
 
        String edogVersion = entity.getEdogVersion();
        if (edogVersion != null) {
            stmt.bindString(30, edogVersion);
        }
 
        String radarModel = entity.getRadarModel();
        if (radarModel != null) {
            stmt.bindString(31, radarModel);
        }
 
        String radarVersion = entity.getRadarVersion();
        if (radarVersion != null) {
            stmt.bindString(32, radarVersion);
        }
 
        String updateUrlAction = entity.getUpdateUrlAction();
        if (updateUrlAction != null) {
            stmt.bindString(33, updateUrlAction);
        }
 
        String multipleVersion = entity.getMultipleVersion();
        if (multipleVersion != null) {
            stmt.bindString(34, multipleVersion);
        }
 
        String bleInfo = entity.getBleInfo();
        if (bleInfo != null) {
            stmt.bindString(35, bleInfo);
        }
 
        String trackerBTName = entity.getTrackerBTName();
        if (trackerBTName != null) {
            stmt.bindString(36, trackerBTName);
        }
 
        String extendInfo = entity.getExtendInfo();
        if (extendInfo != null) {
            stmt.bindString(37, extendInfo);
        }
        // Parameters 38 to 41 take supportMailSocket, sdCapacity, camCount and encodec; bindLong
        // widens the int values, and sdCapacity keeps its whole long range.
        stmt.bindLong(38, entity.getSupportMailSocket());
        stmt.bindLong(39, entity.getSdCapacity());
        stmt.bindLong(40, entity.getCamCount());
        stmt.bindLong(41, entity.getEncodec());
 
        String mstarDeviceid = entity.getMstarDeviceid();
        if (mstarDeviceid != null) {
            stmt.bindString(42, mstarDeviceid);
        }
        // groupId and installPosition fill parameters 43 and 44, and both columns are NOT NULL.
        stmt.bindLong(43, entity.getGroupId());
        stmt.bindLong(44, entity.getInstallPosition());
 
        // devCapabilityStr is the last parameter, index 45, which matches the table's 45 columns;
        // a new column would need index 46 here and in the SQLiteStatement overload.
        String devCapabilityStr = entity.getDevCapabilityStr();
        if (devCapabilityStr != null) {
            stmt.bindString(45, devCapabilityStr);
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, Device entity) {
        // Makes the same bindings as the DatabaseStatement overload, but on Android's
        // SQLiteStatement. The two overloads must stay identical, or a row written through one
        // statement type would differ from the same row written through the other.
        stmt.clearBindings();
 
        // As in the other overload, a null id leaves parameter 1 as NULL after clearBindings, so
        // SQLite assigns the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDevType());
        stmt.bindLong(3, entity.getUseType());
        stmt.bindLong(4, entity.getPartType());
        stmt.bindLong(5, entity.getMailSocketPort());
        stmt.bindLong(6, entity.getLoginLevel());
 
        String devUuid = entity.getDevUuid();
        if (devUuid != null) {
            stmt.bindString(7, devUuid);
        }
 
        String appModel = entity.getAppModel();
        if (appModel != null) {
            stmt.bindString(8, appModel);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(9, model);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(10, brand);
        }
 
        String sp = entity.getSp();
        if (sp != null) {
            stmt.bindString(11, sp);
        }
 
        String soc = entity.getSoc();
        if (soc != null) {
            stmt.bindString(12, soc);
        }
 
        String ak = entity.getAk();
        if (ak != null) {
            stmt.bindString(13, ak);
        }
 
        String emmc = entity.getEmmc();
        if (emmc != null) {
            stmt.bindString(14, emmc);
        }
 
        String orderNum = entity.getOrderNum();
        if (orderNum != null) {
            stmt.bindString(15, orderNum);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(16, deviceName);
        }
 
        String ipAddrStr = entity.getIpAddrStr();
        if (ipAddrStr != null) {
            stmt.bindString(17, ipAddrStr);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(18, version);
        }
 
        String innerModel = entity.getInnerModel();
        if (innerModel != null) {
            stmt.bindString(19, innerModel);
        }
 
        String innerVersion = entity.getInnerVersion();
        if (innerVersion != null) {
            stmt.bindString(20, innerVersion);
        }
 
        String hardversion = entity.getHardversion();
        if (hardversion != null) {
            stmt.bindString(21, hardversion);
        }
        stmt.bindLong(22, entity.getUCode());
        stmt.bindLong(23, entity.getLastAccessDate());
        stmt.bindLong(24, entity.getWeight());
 
        String bssid = entity.getBssid();
        if (bssid != null) {
            stmt.bindString(25, bssid);
        }
 
        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(26, ssid);
        }
 
        String wifiPwd = entity.getWifiPwd();
        if (wifiPwd != null) {
            stmt.bindString(27, wifiPwd);
        }
 
        String gpsid = entity.getGpsid();
        if (gpsid != null) {
            stmt.bindString(28, gpsid);
        }
 
        String edogModel = entity.getEdogModel();
        if (edogModel != null) {
            stmt.bindString(29, edogModel);
        }
 
        String edogVersion = entity.getEdogVersion();
        if (edogVersion != null) {
            stmt.bindString(30, edogVersion);
        }
 
        String radarModel = entity.getRadarModel();
        if (radarModel != null) {
            stmt.bindString(31, radarModel);
        }
 
        String radarVersion = entity.getRadarVersion();
        if (radarVersion != null) {
            stmt.bindString(32, radarVersion);
        }
 
        String updateUrlAction = entity.getUpdateUrlAction();
        if (updateUrlAction != null) {
            stmt.bindString(33, updateUrlAction);
        }
 
        String multipleVersion = entity.getMultipleVersion();
        if (multipleVersion != null) {
            stmt.bindString(34, multipleVersion);
        }
 
        String bleInfo = entity.getBleInfo();
        if (bleInfo != null) {
            stmt.bindString(35, bleInfo);
        }
 
        String trackerBTName = entity.getTrackerBTName();
        if (trackerBTName != null) {
            stmt.bindString(36, trackerBTName);
        }
 
        String extendInfo = entity.getExtendInfo();
        if (extendInfo != null) {
            stmt.bindString(37, extendInfo);
        }
        stmt.bindLong(38, entity.getSupportMailSocket());
        stmt.bindLong(39, entity.getSdCapacity());
        stmt.bindLong(40, entity.getCamCount());
        stmt.bindLong(41, entity.getEncodec());
 
        String mstarDeviceid = entity.getMstarDeviceid();
        if (mstarDeviceid != null) {
            stmt.bindString(42, mstarDeviceid);
        }
        stmt.bindLong(43, entity.getGroupId());
        stmt.bindLong(44, entity.getInstallPosition());
 
        // Index 45 ends the list here as well; keep every index in step with the DatabaseStatement
        // overload.
        String devCapabilityStr = entity.getDevCapabilityStr();
        if (devCapabilityStr != null) {
            stmt.bindString(45, devCapabilityStr);
        }
    }

    /**
     * Reads only the key column and does not build a Device; a NULL key comes back as null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position of this entity's first column in the cursor, so with offset 3 the
        // key is read from cursor column 3, and with offset 0 it is read from column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Device readEntity(Cursor cursor, int offset) {
        // Builds a new Device by passing all 45 columns to its constructor in table order, so the
        // constructor's parameter order must match the column order. The _id and TEXT columns go
        // through isNull, so NULL becomes Java null. The NOT NULL INTEGER columns are read
        // directly with getInt or getLong. For example, with offset 0 the ssid argument comes from
        // cursor column 25 and groupId from column 42.
        Device entity = new Device(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // devType
            cursor.getInt(offset + 2), // useType
            cursor.getInt(offset + 3), // partType
            cursor.getInt(offset + 4), // mailSocketPort
            cursor.getInt(offset + 5), // loginLevel
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // devUuid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // appModel
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // model
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // brand
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sp
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // soc
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // ak
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // emmc
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // orderNum
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // deviceName
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // ipAddrStr
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // version
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // innerModel
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // innerVersion
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // hardversion
            cursor.getInt(offset + 21), // uCode
            cursor.getLong(offset + 22), // lastAccessDate
            cursor.getInt(offset + 23), // weight
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // bssid
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // ssid
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // wifiPwd
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // gpsid
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // edogModel
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // edogVersion
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // radarModel
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // radarVersion
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // updateUrlAction
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // multipleVersion
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // bleInfo
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // trackerBTName
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // extendInfo
            cursor.getInt(offset + 37), // supportMailSocket
            cursor.getLong(offset + 38), // sdCapacity
            cursor.getInt(offset + 39), // camCount
            cursor.getInt(offset + 40), // encodec
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // mstarDeviceid
            cursor.getLong(offset + 42), // groupId
            cursor.getInt(offset + 43), // installPosition
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44) // devCapabilityStr
        );
        // Each call returns a freshly built Device.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Device entity, int offset) {
        // Refills an existing Device in place instead of creating one, using the same offsets as
        // the constructor path. Every field is overwritten, including id, and NULL columns set id
        // and the String fields to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Primitive fields use getInt with no isNull check, relying on the NOT NULL constraint of
        // their columns.
        entity.setDevType(cursor.getInt(offset + 1));
        entity.setUseType(cursor.getInt(offset + 2));
        entity.setPartType(cursor.getInt(offset + 3));
        entity.setMailSocketPort(cursor.getInt(offset + 4));
        entity.setLoginLevel(cursor.getInt(offset + 5));
        // String setters get null for NULL columns, matching the null-skipping in bindValues, so a
        // null field written and read back stays null.
        entity.setDevUuid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAppModel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setModel(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBrand(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSp(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSoc(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAk(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEmmc(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setOrderNum(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDeviceName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIpAddrStr(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setVersion(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setInnerModel(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setInnerVersion(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setHardversion(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setUCode(cursor.getInt(offset + 21));
        // lastAccessDate (offset + 22) is read with getLong, as are sdCapacity (offset + 38) and
        // groupId (offset + 42); the other INTEGER columns are read as int.
        entity.setLastAccessDate(cursor.getLong(offset + 22));
        entity.setWeight(cursor.getInt(offset + 23));
        entity.setBssid(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setSsid(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setWifiPwd(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setGpsid(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setEdogModel(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setEdogVersion(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setRadarModel(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setRadarVersion(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setUpdateUrlAction(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setMultipleVersion(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setBleInfo(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setTrackerBTName(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setExtendInfo(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setSupportMailSocket(cursor.getInt(offset + 37));
        entity.setSdCapacity(cursor.getLong(offset + 38));
        entity.setCamCount(cursor.getInt(offset + 39));
        entity.setEncodec(cursor.getInt(offset + 40));
        entity.setMstarDeviceid(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setGroupId(cursor.getLong(offset + 42));
        entity.setInstallPosition(cursor.getInt(offset + 43));
        // Last column, offset + 44; keep it in step with the constructor-based readEntity and both
        // bindValues methods.
        entity.setDevCapabilityStr(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(Device entity, long rowId) {
        // Receives the row id SQLite returned for the insert and stores it in the entity, so later
        // calls to getKey and hasKey on this object see the inserted row's id.
        entity.setId(rowId);
        // The same value is returned as the new key, boxed as a Long.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Device entity) {
        // A null entity yields a null key instead of an exception, and a Device that has no id yet
        // also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Device entity) {
        // Unlike getKey, this method has no null guard, so the entity must be non-null or the call
        // throws NullPointerException. An id of 0 still counts as a key; only null means there is
        // none.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that Device rows may be updated in place; each row can
        // be addressed through its _id primary key.
        return true;
    }
    
}
