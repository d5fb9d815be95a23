/*
 * Opens the app's greenDAO database and returns a session for it. A schema version change is
 * handled through the overridden upgrade hook, which hands all listed DAO tables to
 * MigrationHelper. That helper receives callbacks that create and drop tables through DaoMaster.
 */
package com.dalterex.app.core.fw.db;

import android.content.Context;

import app.db.DaoMaster;
import app.db.DaoSession;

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
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.libs.comnutils.utils.LogUtils;

import org.greenrobot.greendao.database.Database;

public class GreenDaoManager {

    public static final String TAG = "GreenDaoMgr";
    public final String dbName;
    /**
     * Replaced on every openSession call, so it refers to the helper from the most recent call.
     */
    public DaoMaster.DevOpenHelper helper;

    public GreenDaoManager() {
        // The file name follows the SDK's app mode, so a mode named X uses "X.db" and each mode
        // keeps a separate database.
        dbName = DalterexSDK.appMode.name() + ".db"; //使用此方式区分不同的数据库
    }

    public DaoSession openSession(Context context) {
        // Inside onUpgrade, greenDAO's DevOpenHelper upgrade runs first, then the transition is
        // logged, then migration runs.
        helper = new DaoMaster.DevOpenHelper(context, dbName) {
            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                super.onUpgrade(db, oldVersion, newVersion);
                LogUtils.logInfo(TAG, "update version:" + oldVersion + " to " + newVersion);
                upgradeDatabase(db, oldVersion, newVersion);
            }
        };

        // DaoMaster包含数据库版本和本地的数据表信息
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
        // Session是面向某个具体的数据库与实体：会话是与数据库打交道，建立在数据库操作之上
        DaoSession daoSession = daoMaster.newSession();
        return daoSession;
    }

    /**
     * Drop and create are delegated to DaoMaster with the caller's if-exists flags. Every DAO
     * class listed here has its table processed by MigrationHelper, so a new entity table must be
     * added to this list.
     */
    public void upgradeDatabase(Database db, int oldVersion, int newVersion) {
        LogUtils.logInfo(TAG, "update version:" + oldVersion + " to " + newVersion);

        MigrationHelper.migrate(db, new MigrationHelper.MigrationCallback() {
            @Override
            public void createAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void dropAllTables(Database db, boolean ifExist) {
                DaoMaster.dropAllTables(db, ifExist);
            }
        }, AppBootScreenDao.class, ConfigInfoDao.class,
                DeviceCloudDao.class, MessageDao.class,
                DeviceDao.class, VersionDao.class, VImageDao.class,
                VVideoDao.class, CloudStoreFileDao.class,
                VTrackDao.class, UserDao.class, AiRecognizeDao.class);
    }

}
