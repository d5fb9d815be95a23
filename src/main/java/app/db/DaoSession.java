/*
 * Holds one set of ready-to-use greenDAO DAOs bound to a single database connection and identity
 * scope. It is built by DaoMaster.newSession from the master's shared DaoConfig map: for each of
 * the twelve entity types the constructor clones the template config, gives the clone its own
 * identity scope, builds the DAO on it, and registers the DAO against its entity class. The
 * registration lets the base session's generic entity methods find the right DAO from an entity's
 * class, while the public fields and getters expose the typed DAOs directly. Entities cached by
 * one session's identity scope are not shared with another session because every session works on
 * its own cloned configs.
 */
package app.db;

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
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.album.model.VImage;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.core.modules.base.model.ConfigInfo;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.cloud.model.CloudStoreFile;
import com.dalterex.app.core.modules.msger.model.Message;
import com.dalterex.app.core.modules.recognize.model.AiRecognize;
import com.dalterex.app.core.modules.skin.model.AppBootScreen;
import com.dalterex.app.core.modules.update.model.Version;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Each DAO is paired with the DaoConfig it was built from; the config fields are kept so the
 * session's identity scopes can be reached after construction.
 */
public class DaoSession extends AbstractDaoSession {
    public final AiRecognizeDao aiRecognizeDao;
    public final DaoConfig aiRecognizeDaoConfig;
    public final AppBootScreenDao appBootScreenDao;
    public final DaoConfig appBootScreenDaoConfig;
    public final DaoConfig versionDaoConfig;

    public final CloudStoreFileDao cloudStoreFileDao;
    public final DaoConfig cloudStoreFileDaoConfig;
    public final ConfigInfoDao configInfoDao;
    public final DaoConfig configInfoDaoConfig;
    public final DeviceCloudDao deviceCloudDao;
    public final DaoConfig deviceCloudDaoConfig;
    public final DeviceDao deviceDao;
    public final DaoConfig deviceDaoConfig;
    public final MessageDao messageDao;
    public final DaoConfig messageDaoConfig;
    public final UserDao userDao;
    public final DaoConfig userDaoConfig;
    public final VImageDao vImageDao;
    public final DaoConfig vImageDaoConfig;
    public final VTrackDao vTrackDao;
    public final DaoConfig vTrackDaoConfig;
    public final VVideoDao vVideoDao;
    public final DaoConfig vVideoDaoConfig;

    public final VersionDao versionDao;


    /**
     * The order matters: configs must be cloned and scoped before any DAO is built on them, and
     * DAOs must exist before registerDao maps entity classes to them. Every class looked up in
     * daoConfigMap must have been registered by DaoMaster, otherwise get returns null and the
     * clone call throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning keeps the identity scope created next private to this session instead of
        // installing it on the master's shared template config.
        this.userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        // With IdentityScopeType.Session this attaches an entity cache to the clone; with None no
        // cache is attached and each load builds a fresh object.
        this.userDaoConfig.initIdentityScope(type);
        this.vImageDaoConfig = daoConfigMap.get(VImageDao.class).clone();
        this.vImageDaoConfig.initIdentityScope(type);
        this.vTrackDaoConfig = daoConfigMap.get(VTrackDao.class).clone();
        this.vTrackDaoConfig.initIdentityScope(type);
        this.vVideoDaoConfig = daoConfigMap.get(VVideoDao.class).clone();
        this.vVideoDaoConfig.initIdentityScope(type);
        this.configInfoDaoConfig = daoConfigMap.get(ConfigInfoDao.class).clone();
        this.configInfoDaoConfig.initIdentityScope(type);
        this.deviceDaoConfig = daoConfigMap.get(DeviceDao.class).clone();
        this.deviceDaoConfig.initIdentityScope(type);
        this.deviceCloudDaoConfig = daoConfigMap.get(DeviceCloudDao.class).clone();
        this.deviceCloudDaoConfig.initIdentityScope(type);
        this.cloudStoreFileDaoConfig = daoConfigMap.get(CloudStoreFileDao.class).clone();
        this.cloudStoreFileDaoConfig.initIdentityScope(type);
        this.messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        this.messageDaoConfig.initIdentityScope(type);
        this.aiRecognizeDaoConfig = daoConfigMap.get(AiRecognizeDao.class).clone();
        this.aiRecognizeDaoConfig.initIdentityScope(type);
        this.appBootScreenDaoConfig = daoConfigMap.get(AppBootScreenDao.class).clone();
        this.appBootScreenDaoConfig.initIdentityScope(type);
        this.versionDaoConfig = daoConfigMap.get(VersionDao.class).clone();
        this.versionDaoConfig.initIdentityScope(type);
        // Each DAO receives this session so it can reach other DAOs through it, for example when
        // resolving relations between entities.
        this.userDao = new UserDao(this.userDaoConfig, this);
        this.vImageDao = new VImageDao(this.vImageDaoConfig, this);
        this.vTrackDao = new VTrackDao(this.vTrackDaoConfig, this);
        this.vVideoDao = new VVideoDao(this.vVideoDaoConfig, this);
        this.configInfoDao = new ConfigInfoDao(this.configInfoDaoConfig, this);
        this.deviceDao = new DeviceDao(this.deviceDaoConfig, this);
        this.deviceCloudDao = new DeviceCloudDao(this.deviceCloudDaoConfig, this);
        this.cloudStoreFileDao = new CloudStoreFileDao(this.cloudStoreFileDaoConfig, this);
        this.messageDao = new MessageDao(this.messageDaoConfig, this);
        this.aiRecognizeDao = new AiRecognizeDao(this.aiRecognizeDaoConfig, this);
        this.appBootScreenDao = new AppBootScreenDao(this.appBootScreenDaoConfig, this);

        this.versionDao = new VersionDao(this.versionDaoConfig, this);

        // Maps each entity class to its DAO so that generic session calls such as insert or delete
        // on an entity object pick the DAO by the object's class; an entity type missing here can
        // only be used through its typed DAO.
        registerDao(User.class, this.userDao);
        registerDao(VImage.class, this.vImageDao);
        registerDao(VTrack.class, this.vTrackDao);
        registerDao(VVideo.class, this.vVideoDao);
        registerDao(ConfigInfo.class, this.configInfoDao);
        registerDao(Device.class, this.deviceDao);
        registerDao(DeviceCloud.class, this.deviceCloudDao);
        registerDao(CloudStoreFile.class, this.cloudStoreFileDao);
        registerDao(Message.class, this.messageDao);
        registerDao(AiRecognize.class, this.aiRecognizeDao);
        registerDao(AppBootScreen.class, this.appBootScreenDao);

        registerDao(Version.class, this.versionDao);
    }

    /**
     * The getters return the same final instances as the public fields, so callers may use either
     * form.
     */
    public AiRecognizeDao getAiRecognizeDao() {
        return this.aiRecognizeDao;
    }

    public AppBootScreenDao getAppBootScreenDao() {
        return this.appBootScreenDao;
    }

    public CloudStoreFileDao getCloudStoreFileDao() {
        return this.cloudStoreFileDao;
    }

    public ConfigInfoDao getConfigInfoDao() {
        return this.configInfoDao;
    }

    public DeviceCloudDao getDeviceCloudDao() {
        return this.deviceCloudDao;
    }

    public DeviceDao getDeviceDao() {
        return this.deviceDao;
    }

    public MessageDao getMessageDao() {
        return this.messageDao;
    }

    public UserDao getUserDao() {
        return this.userDao;
    }

    public VImageDao getVImageDao() {
        return this.vImageDao;
    }

    public VTrackDao getVTrackDao() {
        return this.vTrackDao;
    }

    public VVideoDao getVVideoDao() {
        return this.vVideoDao;
    }

    /**
     * Like the other getters, returns the DAO built in the constructor; the VersionDao exists for
     * the lifetime of this session.
     */
    public VersionDao getVersionDao() {
        return this.versionDao;
    }

}
