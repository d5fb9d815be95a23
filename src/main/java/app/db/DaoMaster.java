/*
 * Defines the database schema for twelve greenDAO entity DAOs and is the entry point for opening
 * sessions on it. The static create and drop helpers run the table statements of each DAO on a
 * given Database, and DevOpenHelper calls the create helper when the helper first creates the
 * database file. The constructor registers every DAO class with the base master, which builds the
 * shared DaoConfig map that each new DaoSession clones. A DaoMaster must be built on an open
 * Database before newSession can be called, and a DAO must be added in the create, drop and
 * register steps alike to be usable.
 */
package app.db;

import android.content.Context;
import android.util.Log;

import com.dalterex.app.core.fw.db.gdao.AiRecognizeDao;
import com.dalterex.app.core.fw.db.gdao.AppBootScreenDao;
import com.dalterex.app.core.fw.db.gdao.CloudStoreFileDao;
import com.dalterex.app.core.fw.db.gdao.ConfigInfoDao;
import com.dalterex.app.core.fw.db.gdao.DeviceCloudDao;
import com.dalterex.app.core.fw.db.gdao.DeviceDao;
import com.dalterex.app.core.fw.db.gdao.MessageDao;
import com.dalterex.app.core.fw.db.gdao.UserDao;
import com.dalterex.app.core.fw.db.gdao.VImageDao;
import com.dalterex.app.core.fw.db.gdao.VTrackDao;
import com.dalterex.app.core.fw.db.gdao.VVideoDao;
import com.dalterex.app.core.fw.db.gdao.VersionDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Handed to DatabaseOpenHelper as the database version, so raising it makes the platform open
     * helper treat existing databases as needing an upgrade.
     */
    public static final int SCHEMA_VERSION = 41;

    /**
     * Creates the table of each of the twelve DAOs in turn; with ifNotExists true, a table that
     * already exists is left alone instead of failing the statement.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        UserDao.createTable(db, ifNotExists);
        VImageDao.createTable(db, ifNotExists);
        VTrackDao.createTable(db, ifNotExists);
        VVideoDao.createTable(db, ifNotExists);
        ConfigInfoDao.createTable(db, ifNotExists);
        DeviceDao.createTable(db, ifNotExists);
        DeviceCloudDao.createTable(db, ifNotExists);
        CloudStoreFileDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        AiRecognizeDao.createTable(db, ifNotExists);
        AppBootScreenDao.createTable(db,ifNotExists);
        VersionDao.createTable(db, ifNotExists);
    }

    /**
     * Mirror of createAllTables for the same twelve DAOs; with ifExists true, dropping a missing
     * table is not an error.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        UserDao.dropTable(db, ifExists);
        VImageDao.dropTable(db, ifExists);
        VTrackDao.dropTable(db, ifExists);
        VVideoDao.dropTable(db, ifExists);
        ConfigInfoDao.dropTable(db, ifExists);
        DeviceDao.dropTable(db, ifExists);
        DeviceCloudDao.dropTable(db, ifExists);
        CloudStoreFileDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        AiRecognizeDao.dropTable(db, ifExists);
        AppBootScreenDao.dropTable(db, ifExists);
        VersionDao.dropTable(db, ifExists);
    }

    /**
     * Abstract, so a concrete subclass is needed to open the database with it; it fixes the
     * version to SCHEMA_VERSION and supplies only table creation.
     */
    public static abstract class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        /**
         * Runs only when the database has no version yet, so plain CREATE statements (ifNotExists
         * false) are enough; a table already present would make this throw.
         */
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            DaoMaster.createAllTables(db, false);
        }
    }

    /**
     * Each registerDaoClass adds a DaoConfig for that class to daoConfigMap; DaoSession looks up
     * every one of these twelve classes, so a DAO left out here makes session creation fail.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserDao.class);
        registerDaoClass(VImageDao.class);
        registerDaoClass(VTrackDao.class);
        registerDaoClass(VVideoDao.class);
        registerDaoClass(ConfigInfoDao.class);
        registerDaoClass(DeviceDao.class);
        registerDaoClass(DeviceCloudDao.class);
        registerDaoClass(CloudStoreFileDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(AiRecognizeDao.class);
        registerDaoClass(AppBootScreenDao.class);
        registerDaoClass(VersionDao.class);
    }

    /**
     * Uses the Session identity scope, so loading the same key twice within one session returns
     * the same cached entity object.
     */
    public DaoSession newSession() {
        return new DaoSession(this.db, IdentityScopeType.Session, this.daoConfigMap);
    }

    /**
     * Lets the caller pick the identity scope, for example IdentityScopeType.None to skip entity
     * caching.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(this.db, type, this.daoConfigMap);
    }
}
