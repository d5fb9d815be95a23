/*
 * Selects the branded app mode at startup and brings up the shared services that depend on it. A
 * lazily created singleton holds the Application, the skin service and the device manager.
 * loadBuildConfig reads custom_build.properties from the app assets, maps its app_type key to an
 * AppMode and publishes it to DalterexSDK.appMode. initBaseServices then starts the SDK base, the
 * skin service and the device manager in that order and sets the static initialized flag.
 * waitForModules starts the SDK modules and polls until none report uninitialized or a static
 * millisecond budget runs out, while release clears the flag and the singleton so a later
 * getInstance builds a fresh object.
 */
package app.bootstrap;

import app.config.OemUtils;

import app.util3.StringUtils;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.AccountType;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.skin.service.SkinService;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ThreadUtils;

import device.DeviceManager;

import app.tire.TireService;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Mixes static state, which outlives any one object, with per-instance fields, which are lost when
 * release drops the singleton. The static state is instance, initialized, initTimeoutMs, device
 * and testToolSelectAppMode.
 */
public class AppBootstrap {

    public static final String TAG = "AppLib";
    /**
     * Total wait budget for waitForModules, in milliseconds. It is static and is only ever
     * decremented there, so a second call starts from whatever the first one left.
     */
    public static int initTimeoutMs = 5000;

    /**
     * Holds the singleton. getInstance creates it on demand and release sets it back to null.
     */
    public static AppBootstrap instance;
    /**
     * Static and volatile, so it is shared by every instance and can be read without the lock in
     * getInstance. Only initBaseServices sets it true and only release clears it.
     */
    public volatile static boolean initialized;
    /**
     * Read by loadBuildConfig only in test-tool mode, where it replaces the app_type from the
     * properties file, so it has to be assigned before that call.
     */
    public static String testToolSelectAppMode;

    /**
     * Must be set before initBaseServices, because loadBuildConfig opens the asset through it and
     * the SDK and skin service are built from it.
     */
    public Application app;
    public Activity activity;
    public SkinService skinService;
    public DeviceManager moduleManager;
    /**
     * Created along with each instance, so after release and a new getInstance these start out
     * fresh.
     */
    public final AppConfig config = new AppConfig();
    public final TireService tireService = new TireService();
    public static Device device;

    /**
     * Returns the existing object whether or not it has been initialized. Only a null instance
     * leads to construction, and the inner check under the class lock keeps two racing threads
     * from each creating one.
     */
    public static AppBootstrap getInstance() {
        // While initialized is false, this outer test also sends callers that already hold a
        // non-null instance through the lock, where the inner test finds it set and leaves it
        // alone.
        if (instance == null || !initialized) {
            synchronized (AppBootstrap.class) {
                if (instance == null) {
                    instance = new AppBootstrap();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the flag first, so isInitialized turns false before the SDK is torn down. Dropping
     * instance afterwards makes the next getInstance build a new object whose app, skinService and
     * moduleManager stay null until they are set and initialized again.
     */
    public void release() {
        initialized = false;
        DalterexSDK.destroy();
        instance = null;
    }

    /**
     * Synchronized on the instance, so two calls on the same object run one after the other, and
     * each call ends by writing DalterexSDK.appMode.
     */
    public synchronized void loadBuildConfig() {
        // Fallback mode. It stays in place when the asset cannot be read, when app_type names no
        // case below, and for 6zhentan.
        AppMode mode = AppMode.Viidure;
        InputStream is = null;
        try {
            is = app.getAssets().open("custom_build.properties");
            Properties props = new Properties();
            props.load(is);

            String type = props.getProperty("app_type");
            String allLan = props.getProperty("all_lan");
            String accountTypes = props.getProperty("account_types");
            String isRelease = props.getProperty("release_type");

            // Boolean.valueOf gives true only for the text true in any letter case. A missing or
            // different release_type therefore counts as not release and turns SDK debug logging
            // on.
            Boolean isReleaseVer = Boolean.valueOf(isRelease);
            DalterexSDK.debugLog(!isReleaseVer);

            // 默认什么都不填时,取6zhentan
            if (StringUtils.isBlank(type)) {
                type = "6zhentan";
            }

            if (OemUtils.isTestToolMode()) {
                //在测试工具模式下,取测试工具选择的mode并保存
                type = testToolSelectAppMode;
                PrefsHelper.put("app_last_testtool_model_tagstring", type);
            }
            // Matching is exact and case-sensitive, so Kroad falls to default. A switch on a null
            // String throws NullPointerException, which here can only come from test-tool mode
            // with testToolSelectAppMode unset, since the blank check above replaced a null
            // property. That exception is not caught, so accountType and languages are skipped
            // while finally still publishes AppMode.Viidure.
            switch (type) {
                case "6zhentan":
                    // Mutates the object that AppMode.Viidure refers to rather than a copy, so
                    // variant stays 0 for every later reader of that constant. The other variant
                    // assignments below work the same way.
                    mode.variant = 0;
                    break;
                case "gekogear":
                    mode = AppMode.gekogear;
                    break;
                case "kroad":
                    mode = AppMode.kroad;
                    break;
                case "skycamm":
                    mode = AppMode.skycamm;
                    break;
                case "finalcamx":
                    mode = AppMode.finalcamx;
                    break;
                case "kinta":
                    mode = AppMode.kinta;
                    break;
                case "helloxd":
                    mode = AppMode.helloxd;
                    break;
                case "theta":
                    mode = AppMode.theta;
                    break;
                case "nicedvr":
                    mode = AppMode.nicedvr;
                    break;
                case "nicecam":
                    mode = AppMode.nicecam;
                    break;
                case "xiaoshuai_daping":
                    mode = AppMode.xiaoshuai_daping;
                    // Overwrites the first entry of this mode's deviceFilters array in place with
                    // "*", so the array needs at least one slot. The same step repeats for
                    // yilu_daping, xiaoshuai, yilu and looking.
                    if (mode.deviceFilters != null) {
                        mode.deviceFilters[0] = "*";
                    }
                    break;
                case "yilu_daping":
                    mode = AppMode.yilu_daping;
                    if (mode.deviceFilters != null) {
                        mode.deviceFilters[0] = "*";
                    }
                    break;
                case "lufengzhe":
                    mode = AppMode.lufengzhe;
                    mode.variant = 0;
                    break;
                case "xiaoshuai":
                    mode = AppMode.xiaoshuai;
                    if (mode.deviceFilters != null) {
                        mode.deviceFilters[0] = "*";
                    }
                    break;
                case "yilu":
                    mode = AppMode.yilu;
                    if (mode.deviceFilters != null) {
                        mode.deviceFilters[0] = "*";
                    }
                    break;
                case "onreal":
                    mode = AppMode.onreal;
                    break;
                case "onreal2":
                    mode = AppMode.onreal2;
                    break;
                case "carpotato":
                    mode = AppMode.carpotato;
                    break;
                case "heaboli":
                    mode = AppMode.heaboli;
                    break;
                case "papago":
                    mode = AppMode.papago;
                    break;
                case "lincoln":
                    mode = AppMode.lincoln;
                    break;
                case "baoshida":
                    mode = AppMode.baoshida;
                    break;
                case "akeeyo":
                    mode = AppMode.akeeyo;
                    break;
                case "lenovo":
                    mode = AppMode.lenovo;
                    break;
                case "rpgcam":
                    mode = AppMode.rpgcam;
                    break;
                case "veecar":
                    mode = AppMode.veecar;
                    break;
                case "peztio":
                    mode = AppMode.peztio;
                    break;
                case "finnixdvr":
                    mode = AppMode.finnixdvr;
                    break;
                case "roadcam":
                    mode = AppMode.roadcam;
                    break;
                case "pasens":
                    mode = AppMode.pasens;
                    break;
                case "wolfbox":
                    mode = AppMode.wolfbox;
                    break;
                case "asanicam":
                    mode = AppMode.asanicam;
                    break;
                case "mgdvrpro":
                    mode = AppMode.mgdvrpro;
                    break;
                case "gosafe":
                    mode = AppMode.gosafe;
                    break;
                case "voxxadas":
                    mode = AppMode.voxxadas;
                    break;
                case "aspiring":
                    mode = AppMode.aspiring;
                    break;
                case "techtron":
                    mode = AppMode.techtron;
                    break;
                case "fenghang":
                    mode = AppMode.fenghang;
                    break;
                case "sgktest":
                    mode = AppMode.sgktest;
                    break;

                case "camaster":
                    mode = AppMode.camaster;
                    break;
                case "motocam":
                    mode = AppMode.motocam;
                    break;
                case "alccam":
                    mode = AppMode.alccam;
                    break;
                case "honourrobot":
                    mode = AppMode.honourrobot;
                    break;
                case "kycam2":
                    mode = AppMode.kycam2;
                    mode.variant = 1;
                    break;
                case "comcam":
                    mode = AppMode.comcam;
                    break;
                case "geqimo":
                    mode = AppMode.geqimo;
                    break;
                case "aoedi":
                    mode = AppMode.aoedi;
                    break;
                case "jadocam":
                    mode = AppMode.jadocam;
                    break;
                case "seemopen":
                    mode = AppMode.seemopen;
                    break;
                case "aiguozhe":
                    mode = AppMode.aiguozhe;
                    break;
                case "alltotive":
                    mode = AppMode.alltotive;
                    break;
                case "zjty":
                    mode = AppMode.zjty;
                    mode.variant = 1;
                    break;
                case "yiqixing":
                    mode = AppMode.yiqixing;
                    break;
                case "avylet":
                    mode = AppMode.avylet;
                    break;
                case "meltator":
                    mode = AppMode.meltator;
                    break;
                case "wuling":
                    mode = AppMode.wuling;
                    break;
                case "kamatto":
                    mode = AppMode.kamatto;
                    break;
                case "ruicam":
                    mode = AppMode.ruicam;
                    break;
                case "focuscam":
                    mode = AppMode.focuscam;
                    break;
                case "looking":
                    mode = AppMode.looking;
                    if (mode.deviceFilters != null) {
                        mode.deviceFilters[0] = "*";
                    }
                    break;
                case "hpmizhi":
                    mode = AppMode.hpmizhi;
                    break;
                case "mufu":
                    // The key and the constant differ here: mufu selects AppMode.mufuvideo.
                    mode = AppMode.mufuvideo;
                    break;
                case "lingjing":
                    mode = AppMode.lingjing;
                    break;
                case "feichang":
                    mode = AppMode.feichang;
                    break;
                case "xbhk":
                    mode = AppMode.xbhk;
                    mode.variant = 1;
                    break;
                case "sargo":
                    mode = AppMode.sargo;
                    mode.variant = 1;
                    break;
                case "onlookcam":
                    mode = AppMode.onlookcam;
                    break;
                case "mobiletech":
                    mode = AppMode.mobiletech;
                    break;
                case "navycrest":
                    mode = AppMode.navycrest;
                    break;
                case "pacam":
                    mode = AppMode.pacam;
                    break;
                case "pioneer":
                    mode = AppMode.pioneer;
                    break;
                case "fitcamx":
                    mode = AppMode.fitcamx;
                    break;
                case "alpine":
                    mode = AppMode.alpine;
                    break;
                case "redtiger":
                    mode = AppMode.redtiger;
                    break;
                case "feixiang":
                    mode = AppMode.feixiang;
                    break;
                case "km99":
                    mode = AppMode.km99;
                    break;
                case "gocam":
                    mode = AppMode.gocam;
                    break;
                case "kaedear":
                    mode = AppMode.kaedear;
                    break;
                case "joyhouse":
                    mode = AppMode.joyhouse;
                    break;
                case "pelseedashcam":
                    mode = AppMode.pelseedashcam;
                    break;
                case "luzhitong":
                    mode = AppMode.luzhitong;
                    break;
                case "6zhentan_daping":
                    // 6zhentan_daping selects AppMode.Viidure_daping, in line with the plain
                    // 6zhentan key keeping AppMode.Viidure.
                    mode = AppMode.Viidure_daping;
                    break;
                case "gaadicam":
                    mode = AppMode.gaadicam;
                    break;
                case "changma":
                    mode = AppMode.changma;
                    break;
                case "faninso":
                    mode = AppMode.faninso;
                    break;
                case "aobenma":
                    mode = AppMode.aobenma;
                    break;
                case "roadvideo":
                    mode = AppMode.roadvideo;
                    break;
                case "dualview":
                    mode = AppMode.dualview;
                    break;
                case "acercam":
                    mode = AppMode.acercam;
                    break;
                case "youche":
                    mode = AppMode.youche;
                    break;
                case "coolcrazy":
                    mode = AppMode.coolcrazy;
                    break;
                case "hfkeyr":
                    mode = AppMode.hfkeyr;
                    break;
                case "hugologdash":
                    mode = AppMode.hugologdash;
                    break;
                case "honnmono":
                    mode = AppMode.honnmono;
                    break;
                case "gkugo":
                    mode = AppMode.gkugo;
                    break;
                case "connectcam":
                    mode = AppMode.connectcam;
                    break;
                case "vycol":
                    mode = AppMode.vycol;
                    break;
                case "utour":
                    mode = AppMode.utour;
                    break;
                case "boult":
                    mode = AppMode.boult;
                    break;
                case "spedal":
                    mode = AppMode.spedal;
                    break;
                case "airide":
                    mode = AppMode.airide;
                    break;
                case "mohawk":
                    mode = AppMode.mohawk;
                    break;
                case "carlover":
                    mode = AppMode.carlover;
                    break;
                case "autosight":
                    mode = AppMode.autosight;
                    break;
                case "autovue":
                    mode = AppMode.autovue;
                    break;
                case "hccamx":
                    mode = AppMode.hccamx;
                    break;
                case "axiomcam":
                    mode = AppMode.axiomcam;
                    break;
                case "framefox":
                    mode = AppMode.framefox;
                    break;
                case "honda":
                    mode = AppMode.honda;
                    break;
                case "hondatest":
                    mode = AppMode.hondatest;
                    break;
                case "wheelstory":
                    mode = AppMode.wheelstory;
                    break;
                case "iiwey":
                    mode = AppMode.iiwey;
                    break;
                case "faimee":
                    mode = AppMode.faimee;
                    break;
                case "shengli":
                    mode = AppMode.shengli;
                    break;
                case "onguard":
                    mode = AppMode.onguard;
                    break;
                case "terunsoul":
                    mode = AppMode.terunsoul;
                    break;
                case "teyes":
                    mode = AppMode.teyes;
                    break;
                case "qfhisi":
                    mode = AppMode.qfhisi;
                    break;
                case "looci":
                    mode = AppMode.looci;
                    break;
                case "steelmate":
                    mode = AppMode.steelmate;
                    break;
                case "mili":
                    mode = AppMode.mili;
                    break;
                // An unknown app_type keeps AppMode.Viidure with whatever variant it already had,
                // since only the 6zhentan case resets that to 0.
                default:
                    break;
            }

            // Reached only when the asset was opened and parsed. An IOException therefore leaves
            // the previous DalterexSDK.accountType and the mode's languages as they were.
            DalterexSDK.accountType = AccountType.parses(accountTypes);
            // Languages are separated by slashes, so all_lan=en/zh/ja becomes the three-entry
            // array en, zh, ja. A blank value keeps the mode's existing list.
            if (!StringUtils.isBlank(allLan))
                mode.languages = allLan.split("/");
        } catch (IOException e) {
            // Open and load failures are logged and swallowed, and the method still returns
            // normally with the fallback mode.
            Logger.logErrorException(TAG, e);
        } finally {
            // Closes the stream on every exit path, including after a failed load.
            IoUtils.closeQuietly(is);
            // The mode is published from finally, so a missing or unreadable properties asset
            // still leaves DalterexSDK.appMode set, to AppMode.Viidure. The same holds when an
            // unchecked exception escapes the try, since only IOException is caught.
            DalterexSDK.appMode = mode;
        }
    }

    /**
     * Order matters here. The build config must set DalterexSDK.appMode before the device manager
     * reads it. initialized is set only after every step, so a step that throws leaves it false.
     */
    public void initBaseServices() {
        loadBuildConfig();
        // Runs after loadBuildConfig, so appMode is already assigned when the SDK base starts.
        DalterexSDK.initBase(app);
        skinService = new SkinService(app);
        skinService.init();
        moduleManager = new DeviceManager();
        // Hands over the mode that loadBuildConfig just published. A second call builds a new skin
        // service and device manager and replaces the old references.
        moduleManager.setAppMode(DalterexSDK.appMode);

        initialized = true;
    }

    /**
     * Blocks the calling thread while it polls, for up to the remaining initTimeoutMs. It reads no
     * initialized flag, so its ordering relative to initBaseServices is left to the caller.
     */
    public void waitForModules() {
        DalterexSDK.initModules();
        // Each pass asks for one module that is not ready yet. With a 5000 ms budget and a module
        // that never finishes, the loop sleeps 50 times and exits with initTimeoutMs at 0, after
        // which later calls skip polling entirely.
        while (initTimeoutMs > 0) {
            String notInitModel = DalterexSDK.getFirstUnInitModelClassName();
            // TextUtils.isEmpty treats null and the empty string alike, so either answer means
            // every module reports ready.
            if (TextUtils.isEmpty(notInitModel)) {
                break;
            }
            // Sleeps before decrementing, so the time spent inside getFirstUnInitModelClassName is
            // not counted against the budget.
            ThreadUtils.sleep(100L);
            initTimeoutMs -= 100;
            Logger.logVerbose(TAG, "wait business model init... " + notInitModel);
        }
        // Logged both after every module is ready and after the budget runs out, so this line
        // alone does not show that initialization finished.
        Logger.logVerbose(TAG, "wait business model init done. ");
    }

    /**
     * Reads the static flag, so the answer is the same on any instance and turns false as soon as
     * release starts.
     */
    public boolean isInitialized() {
        return initialized;
    }
}
