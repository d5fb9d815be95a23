package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.NetworkMgr;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.db.ClouddevNao;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.comnutils.utils.ThreadPool;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetwork;

import java.lang.reflect.Field;
import java.util.Map;

import app.bootstrap.AppBootstrap;
import cloud.CloudServer;

/**
 * Test support (not a test): the cloud stand-in, started before ApiEndpoints is first loaded, and the
 * app's services, started the way SplashActivity starts them, for the tests that need a started app.
 */
public final class CloudJobs {
    private static CloudServer server;
    private static int serial;

    private CloudJobs() {
    }

    public static synchronized CloudServer cloud() throws Exception {
        assertEquals("ApiEndpoints was loaded before the cloud stand-in started", server().host, ApiEndpoints.APPGW_HOST);
        return server;
    }

    /** Starts the cloud stand-in once; the app's ApiEndpoints, loaded after it, names its host. */
    public static synchronized CloudServer server() throws java.io.IOException {
        if (server == null) {
            server = CloudServer.start();
        }
        return server;
    }

    /** What SplashActivity's UiResInitializer (not in the build yet) runs after consent: initBaseServices, then the module wait. */
    public static AccountService startApp() throws Exception {
        cloud();
        // An earlier test's app is still running (a real start is a new process): its modules would go on hearing the
        // app-wide EventBus (a login's MQTT restart in each NetdevService), so it ends as MyApplication.exitApp ends it.
        AppBootstrap.getInstance().release();
        ThreadPool.instance = null; // and a new process has a new pool, not one filled by an earlier test's waiting tasks
        // and a new EventBus: the old one's main-thread poster can wait for ever on a message that Robolectric's reset of
        // the main looper dropped after an earlier test, and then no event posted off the main thread reaches a screen
        field(EventBus.class, "defaultInstance").set(null, null);
        ((Map<?, ?>) field(androidx.core.content.FileProvider.class, "sCache").get(null)).clear(); // and its files' roots
        AppBootstrap.getInstance().app = MyApplication.getInstance();
        AppBootstrap.getInstance().initBaseServices();
        // Each test's application is a new start: its folders, not those kept from an earlier test's.
        StorageMgr.reInitGlobalPath(MyApplication.getInstance());
        AppBootstrap.getInstance().waitForModules();
        return DalterexSDK.getModule(AccountService.class);
    }

    /** What MyApplication.exitApp does before the process ends: AppBootstrap.release, which destroys the modules. */
    public static void stopApp() {
        AppBootstrap.getInstance().release();
        assertNull("release left the modules running", DalterexSDK.getModule(AccountService.class));
    }

    /** The phone has mobile internet: Android reports it to the cellular callback the app's NetworkMgr registered. */
    public static void phoneOnline() throws Exception {
        Object netMgr = DalterexSDK.getModule(PhoneService.class).netMgr;
        ((ConnectivityManager.NetworkCallback) field(NetworkMgr.class, "cellularNetworkCallback").get(netMgr))
                .onAvailable(ShadowNetwork.newInstance(1));
    }

    /** What the stand-in holds in a field of one of its areas (accounts, devices, content). */
    public static Object held(String area, String name) throws Exception {
        Object owner = field(CloudServer.class, area).get(cloud());
        return field(owner.getClass(), name).get(owner);
    }

    /** The verification code the stand-in holds for a phone or mail address (it would go out by SMS or mail). */
    public static String heldCode(String target) throws Exception {
        Object code = ((Map<?, ?>) held("accounts", "codes")).get(target);
        return (String) field(code.getClass(), "code").get(code);
    }

    public static synchronized String newMail() {
        return "user" + System.nanoTime() + "x" + (++serial) + "@example.com";
    }

    /** Registers with a mailed code and leaves the new user logged on. */
    public static User register(AccountService account, String mail, String password) throws Exception {
        account.userNao.getVcode(mail);
        User user = new User();
        user.username = mail;
        user.password = password;
        assertEquals(0, account.userNao.registerUser(user, heldCode(mail)));
        return account.user;
    }

    /** Binds the device to the logged-on user as the camera tab does (its bind status on connect, then the remote button). */
    public static DeviceCloud bind(Device dev) {
        ClouddevNao nao = DalterexSDK.getModule(NetdevService.class).clouddevNao;
        nao.getBindStatus(dev);
        assertTrue(nao.doBindDevice(dev));
        return DalterexSDK.getModule(CameraService.class).devCloudDao.getByDeviceCloudUuid(dev.devUuid);
    }

    /** The start the cloud tests share: a new user logged on, the phone online, a screen of the app (as the me tab); the stop after. */
    public abstract static class Started {
        protected AccountService account;
        protected User user;
        protected BaseActivity me;

        @Before
        public void startLoggedOn() throws Exception {
            account = startApp();
            user = register(account, newMail(), "secret1");
            phoneOnline();
            me = Robolectric.buildActivity(BaseActivity.class).setup().get();
        }

        @After
        public void stopStarted() {
            stopApp();
        }
    }

    private static Field field(Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
