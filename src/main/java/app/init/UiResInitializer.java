/*
 * Runs the application's presentation-layer startup in three numbered steps. The first step fixes
 * font scaling, installs the crash handler, initializes toasts and sets a VM policy. The second
 * step gives the application to AppBootstrap and starts its base services. The third step runs the
 * deferred share, module and plugin setup, waits on the bootstrap's modules, then initializes
 * PropertyReader. Every step works on the MyApplication passed to the constructor, and the third
 * step reads state held by the AppBootstrap singleton.
 */
package app.init;

import app.bootstrap.AppBootstrap;
import app.map2.MapInitializer;
import app.module.ModuleProvider;
import app.platform.ShareUtils;
import app.util3.CrashLogUtils;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.libs.comnutils.utils.Logger;

import crash.CrashHandler;
import map.service.MapServiceFactory;
import toast.ToastUtils;

/**
 * app/UI资源(表现层)初始化
 *
 * @see AppBootstrap
 */
public class UiResInitializer {
    public final MyApplication app;

    public UiResInitializer(MyApplication app) {
        super();
        this.app = app;
    }

    public final void initDebugFlag() {
        // 仅读取调试开关,不做其他处理
        boolean isDebug = DalterexSDK.IS_DEBUG;
    }

    /**
     * 第1步初始化
     */
    public void firstStepInit() {
        Log.v("UiResInit", "[start] do first step init. ");
        fixFontScale();
        setupCrashHandler();
        ToastUtils.init(app);
        // On API 24 and later, installs a VmPolicy built with nothing enabled, replacing any VM
        // policy set earlier in the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder vmb = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(vmb.build());
        }
        Log.v("UiResInit", "[end] do first step init. ");
    }

    /**
     * 第2步初始化
     */
    public void secondStepInit() {
        Log.v("UiResInit", "[start] do second step init. ");
        // The bootstrap must hold the application before initBaseServices runs.
        AppBootstrap.getInstance().app = MyApplication.getInstance();
        AppBootstrap.getInstance().initBaseServices();
        Logger.logVerbose("UiResInit", "[end] do second step init. ");
    }

    public void thirdStepInit() {
        Logger.logVerbose("UiResInit", "[start] do third step init. ");
        initDebugFlag();
        // initDeferred finishes before waitForModules is reached, and PropertyReader is
        // initialized only after that wait returns.
        initDeferred();
        AppBootstrap.getInstance().waitForModules();
        PropertyReader.init(app);
        Logger.logVerbose("UiResInit", "[end] do third step init. ");
    }

    /**
     * 修复系统字体变化影响
     */
    public final void fixFontScale() {
        Resources res = app.getResources();
        final float fs = res.getConfiguration().fontScale;
        // A non-default scale, such as 1.3 from large system text, is replaced by applying a
        // default Configuration whose fontScale is 1.0. At exactly 1.0 nothing is updated.
        if (fs != 1.0f) {
            Configuration config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }

    /**
     * 初始化插件
     */
    public final void initPlugins() {
        // 地图SDK
        MapInitializer mapInitializer = MapServiceFactory.getMapSDKInit();
        // A null initializer skips this step. Exceptions from initialize are logged and swallowed,
        // so the remaining startup still runs.
        if (mapInitializer != null) {
            try {
                mapInitializer.initialize(MyApplication.getAppContext());
            } catch (Exception e) {
                Logger.logErrorException("UiResInit", e);
            }
        }
    }

    public final void initModule() {
        // Modules are resolved only when the bootstrap's app-mode handler reports enabled. This
        // reads moduleManager from the AppBootstrap singleton.
        if (AppBootstrap.getInstance().moduleManager.appModeHandler.isEnabled()) {
            ModuleProvider.resolveModule(app);
        }
    }

    public final void initReserved() {
    }

    public final void initShareUtils() {
        // Measures wall-clock milliseconds around ShareUtils.init and logs them, e.g. a start of
        // 1000 and an end of 1042 logs "cost = 42".
        long timerStart = System.currentTimeMillis();
        ShareUtils.getInstance().init(MyApplication.getAppContext());
        long timeCost = System.currentTimeMillis() - timerStart;
        Logger.logVerbose("UiResInit", "ShareUtils.init cost = " + timeCost);
    }

    /**
     * 设置(本进程)错误日志捕捉,帮助处理
     */
    public void setupCrashHandler() {
        // 系统致命崩溃错误(未捕获)日志捕获
        Thread.UncaughtExceptionHandler handler = CrashHandler.create(app,
                new CrashHandler.Callback() {
                    @Override
                    public void onCrash() {
                        // Passes the crash on to the application object.
                        app.handleCrash();
                    }

                    @Override
                    public void onLog(String filePath) {
                        Logger.logVerbose("UiResInit", filePath);
                        // Besides logging the crash file path, saves logcat into the Logger
                        // folder.
                        CrashLogUtils.saveLogcatToFile(Logger.FolderPath);
                    }
                });
        // Replaces the process-wide default handler, so uncaught exceptions on threads without
        // their own handler go to this CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /**
     * 资源(本进程)延时初始化
     */
    public final void initDeferred() {
        // 各种资源
        initReserved();
        // 初始化分享模块
        initShareUtils();
        // Runs after ShareUtils. An exception from initShareUtils is not caught here, so it would
        // skip both modules and plugins.
        initModule();
        // 初始化插件
        initPlugins();
    }
}
