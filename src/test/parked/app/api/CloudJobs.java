package app.api;

import static org.junit.Assert.assertEquals;

import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.base.ui.MyApplication;

import java.lang.reflect.Field;
import java.util.Map;

import app.bootstrap.AppBootstrap;
import cloud.CloudServer;

/**
 * Test support for the cloud jobs (not a test): the cloud stand-in, started before ApiEndpoints is
 * first loaded, and the app's services, started the way SplashActivity starts them.
 * Parked with its tests (AccountJobsTest, NetdevJobsTest, MessageAndFeedbackJobsTest, CloudAlbumJobsTest,
 * UpdateCheckJobsTest, StoreAndVipGateTest) until AppBootstrap, DalterexSDK, the account/netdev/msger/cloud/update
 * modules, OemUtils and VipFuncChecker are in the build; they were written against that code but never compiled.
 */
public final class CloudJobs {
    private static CloudServer server;
    private static int serial;

    private CloudJobs() {
    }

    public static synchronized CloudServer cloud() throws Exception {
        if (server == null) {
            server = CloudServer.start();
        }
        assertEquals("ApiEndpoints was loaded before the cloud stand-in started", server.host, ApiEndpoints.APPGW_HOST);
        return server;
    }

    /** What SplashActivity's initializer does after consent: AppBootstrap.init2, then the module wait. */
    public static AccountService startApp() throws Exception {
        cloud();
        AppBootstrap.getInstance().app = MyApplication.getInstance();
        AppBootstrap.getInstance().init2();
        AppBootstrap.getInstance().waitForModules();
        return DalterexSDK.getModule(AccountService.class);
    }

    public static void stopApp() {
        AppBootstrap.getInstance().release();
    }

    /** The verification code the stand-in holds for a phone or mail address (it would go out by SMS or mail). */
    public static String heldCode(String target) throws Exception {
        Object accounts = field(CloudServer.class, "accounts").get(cloud());
        Object code = ((Map<?, ?>) field(accounts.getClass(), "codes").get(accounts)).get(target);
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

    private static Field field(Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
