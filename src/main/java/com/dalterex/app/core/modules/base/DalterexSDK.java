/*
 * Boots the SDK and holds its process-wide state. initBase stores the application context and sets
 * up preferences, storage paths, the database session, the thread pool, the config service, the
 * log folder and crash capture. initModules then builds each business service by reflection from
 * its class name and registers it in serviceMap under a module key. Each service's preInit runs
 * its init() on the caller and its delayed steps on a worker thread, so getModule lookups wait in
 * a 10 ms sleep loop until that service reports inited. destroy calls each registered service's
 * private destroy() by reflection, then clears the map and the storage field.
 */
package com.dalterex.app.core.modules.base;

import app.util3.TimeUtils;

import app.storage.StorageLocation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import app.db.DaoSession;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.GreenDaoManager;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.modules.base.model.AccountType;
import com.dalterex.app.core.modules.base.model.VTimeFormat;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.ThreadPool;

import app.detect.SettingsTable;

import handlers.DefaultHandler;

import hooks.HookConfig;
import hooks.HookRegistry;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

import xcrash.XCrash;

public class DalterexSDK {

    /**
     * Set only through debugLog, which also picks the log level: true gives VERBOSE, false gives
     * INFO.
     */
    public static boolean IS_DEBUG;

    public static final String REGION_CHINA = "china";
    public static final String REGION_OTHER = "other";

    private static final String TAG = "DalterexSDK";

    public static StorageLocation baseStorage = null;

    @SuppressLint("StaticFieldLeak")
    public static SettingsTable settingTable;

    public static AccountType accountType;
    public static ConfigMgr configMgr;
    public static DaoSession daoSession;
    public static AppMode appMode;
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    /**
     * Guards both init() and destroy(); init() and initModules() each set it, so either startup
     * path enables destroy().
     */
    private static boolean isInited = false;

    /**
     * 已注册的服务（按module名）
     */
    private static final ConcurrentHashMap<String, AbsService> serviceMap = new ConcurrentHashMap<>();

    private DalterexSDK() {

    }

    public static void debugLog(boolean isDebug) {
        IS_DEBUG = isDebug;
        LogUtils.setMinLevel(isDebug ? Log.VERBOSE : Log.INFO);
    }

    /**
     * 释放sdk
     */
    public static synchronized void destroy() {

        // Does nothing until the modules are started (init() or initModules()), so calling it twice is harmless.
        if (!isInited) {
            return;
        }

        // Values view of the concurrent map, so iteration does not fail if another thread
        // registers a service meanwhile.
        Collection<AbsService> modules = serviceMap.values();

        for (AbsService module : modules) {
            try {
                //调用module的destroy()方法，方便module自己做清理操作
                Method method = module.getClass().getSuperclass().getDeclaredMethod("destroy");
                // Needed because AbsService.destroy() is private.
                method.setAccessible(true);
                method.invoke(module);
            } catch (Exception e) {
                LogUtils.logVerbose(TAG, "destroy module fail, not found service method: destroy()");
            }
        }

        // 清理掉所有的服务
        serviceMap.clear();

        //释放app储存信息
        baseStorage = null;

        // Cleared so a later init() call runs the whole startup again.
        isInited = false;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 返回第一个尚未初始化完成的module的类名，没有则返回空字符串
     */
    public static String getFirstUnInitModelClassName() {

        Collection<AbsService> serviceMap = DalterexSDK.serviceMap.values();

        // "First" follows the map's iteration order, which is not the order the services were
        // registered in.
        for (AbsService service : serviceMap) {
            if (!service.isInited()) {
                return service.getClass().getSimpleName();
            }
        }

        // An empty string means either every registered service is inited or none is registered.
        return "";
    }

    /**
     * 根据module取对应的服务
     *
     * @param module
     * @return
     */
    public static AbsService getModule(String module) {

        AbsService ret = null;

        // Returns null for a key that was never registered; MODULE_MEDIA and MODULE_CUSTOM are not
        // registered by initModules, so they come back null.
        ret = serviceMap.get(module);

        if (ret != null) {
            // 等待初始化完成
            while (!ret.isInited()) {
                TimeUtils.sleep(10L);
            }

            LogUtils.logVerbose(TAG, "found module: " + module + "  SDK isInited: " + isInited);
        } else {
            LogUtils.logVerbose(TAG, "not found module: " + module + "  SDK isInited: " + isInited);
        }

        return ret;
    }

    /**
     * 初始化sdk
     */
    public static synchronized void init(Context ctx) {

        if (isInited) {
            return;
        }

        // first init base function
        initBase(ctx);

        // then init business function
        initModules();

        //all init done would set that true just end of this
        isInited = true;
    }

    /**
     * init base function
     *
     * @param ctx context
     */
    public static void initBase(Context ctx) {
        // The application context is kept because it goes into a static field that outlives any
        // single Activity.
        context = ctx.getApplicationContext();

        // ** start base init **
        HookConfig.setFlag(false);
        // initStorage runs StorageMgr.initGlobalPath and opens the database before the lines below
        // read StorageMgr.APP_LOG_PATH.
        initStorage();
        initThreadPools();

        // If building the config service fails, initModule returns null and configMgr stays null.
        configMgr = (ConfigMgr) initModule(DalterexConstant.MODULE_CONFIG, "com.dalterex.app.core.modules.base.service.ConfigMgr");

        LogUtils.setFolderPath(StorageMgr.APP_LOG_PATH);
        // Each crash type is rethrown after logging so the default handling still runs, and at
        // most 10 log files are kept per type.
        XCrash.init(ctx.getApplicationContext(),new XCrash.InitParameters()
                .setJavaRethrow(true)
                .setJavaLogCountMax(10)
                .setNativeRethrow(true).setNativeLogCountMax(10)
                .setAnrRethrow(true).setAnrLogCountMax(10)
                // 设置crash文件存放地址
                .setLogDir(StorageMgr.APP_LOG_PATH));
        HookRegistry.setHandler(new DefaultHandler());
    }

    /**
     * The class must have a public constructor taking a Context, and the static context must
     * already be set. The service is put in the map before preInit runs, so getModule can find it
     * and wait for it while it starts; any failure is logged and null is returned.
     */
    private static AbsService initModule(String module, String className) {

        LogUtils.logVerbose(TAG, "start init Service:" + className);

        AbsService ret = null;

        try {

            Class c = Class.forName(className);
            Constructor constructor = c.getConstructor(Context.class);
            constructor.setAccessible(true);

            AbsService service = (AbsService) constructor.newInstance(context);

            // A second registration under the same key replaces the earlier service.
            serviceMap.put(module, service);

            //Call module's preInit() method to facilitate module's initialization operations
            Method method = c.getSuperclass().getDeclaredMethod("preInit");
            method.setAccessible(true);
            method.invoke(service);

            ret = service;

            LogUtils.logVerbose(TAG, "end init Service:" + className);
        } catch (Exception e) {
            LogUtils.logErrorThrowable(TAG, e.getMessage()+"---init module fail, not found service: " + className, e);
        }

        return ret;
    }


    /**
     * init the business services one after another<p/>
     * <p>
     * each service runs init() right away and initDelay() on a worker thread;
     * use {@link DalterexSDK#getModule(String)} to wait for another service
     */
    public static void initModules() {

        //device modules init
        initModule(DalterexConstant.MODULE_ACCOUNT, "com.dalterex.app.core.modules.account.service.AccountService");
        // Services start in this order, but each call returns once init() has run while its
        // initDelay() continues on its own thread, so the delayed work of several services
        // overlaps.
        initModule(DalterexConstant.MODULE_LICENSE_MGR, "com.dalterex.app.core.fw.llmgr.LlService");
        initModule(DalterexConstant.MODULE_PHONE, "com.dalterex.app.core.modules.base.service.PhoneService");
        initModule(DalterexConstant.MODULE_CAMERA, "com.dalterex.app.core.modules.camera.service.CameraService");
        initModule(DalterexConstant.MODULE_ALBUM, "com.dalterex.app.core.modules.album.service.AlbumService");
        initModule(DalterexConstant.MODULE_MSGER, "com.dalterex.app.core.modules.msger.service.MsgerService");
        initModule(DalterexConstant.MODULE_UPDATE, "com.dalterex.app.core.modules.update.service.UpdateService");
        initModule(DalterexConstant.MODULE_CLOUD, "com.dalterex.app.core.modules.cloud.service.CloudService");
        initModule(DalterexConstant.MODULE_NETDEV, "com.dalterex.app.core.modules.netdev.service.NetdevService");
        // AppBootstrap starts the SDK through initBase and initModules, not init(): without this, destroy() never ran.
        isInited = true;
    }


    private static void initStorage() {
        // The preferences file name is the package name plus the suffix, e.g.
        // "com.example.app_dalterex_params".
        PrefsHelper.init(context, context.getPackageName() + DalterexConstant.SHARED_PREFERENCES_NAME);

        StorageMgr.initGlobalPath(context);

        VTimeFormat.init(context);

        GreenDaoManager helper = new GreenDaoManager();
        // Other code, such as ConfigDaoPlus, reads its DAOs from this static session, so it must
        // be opened before them.
        daoSession = helper.openSession(context);
    }


    private static void initThreadPools() {
        ThreadPool.configure(16, 64, 4);
    }


    /**
     * 判断一个module是否初始化完成
     *
     * @param module
     * @return
     */
    public static boolean isModuleInited(String module) {

        AbsService ret = serviceMap.get(module);

        // Unlike getModule, this never waits, and it reports false for an unregistered key.
        if (ret != null) {
            return ret.isInited();
        }

        return false;
    }

    /**
     * 根据module的类对象取对应的服务实例
     *
     * @return
     */
    public static <T extends AbsService> T getModule(Class<T> clz) {

        Collection<AbsService> services = serviceMap.values();

        for (AbsService service : services) {
            // An exact class match: a superclass or interface passed as clz never matches, and the
            // scan is linear over all services.
            if (service.getClass().equals(clz)) {
                // 等待初始化完成
                while (!service.isInited()) {
                    TimeUtils.sleep(10L);
                }
                //noinspection unchecked
                return (T) service;
            }
        }

        LogUtils.logVerbose(TAG,"not found module: " + clz.getSimpleName() + "  SDK isInited: " + isInited);

        return null;
    }


}
