package com.dalterex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiNetworkSpecifier;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import com.dalterex.app.phone.PhoneScreens;
import com.dalterex.app.phone.PhoneServices;
import com.dalterex.app.phone.PhoneSurfaces;
import com.dalterex.app.phone.PhoneWifi;

import devices.CameraNetworkStandIn;
import devices.CameraStandIns;

/**
 * The start command: boots the app under Robolectric from its launcher activity and reads typed or
 * piped commands on standard input (COMMANDS; see README, "Run"). What the phone does for its user
 * (its own screens, services, surfaces, Wi-Fi) is in com.dalterex.app.phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class StartDriver {

    /**
     * Runs the run test through JUnit so that Robolectric's runner sets up the Android
     * environment. Headless AWT lets shot draw images when there is no display. The exit code is 0
     * only if the test passed.
     */
    public static void main(String[] args) {
        System.setProperty("java.awt.headless", "true");
        Result result = JUnitCore.runClasses(StartDriver.class);
        // Set before exiting. While quitting is false, the security manager installed in run turns
        // System.exit into a SecurityException, and the shutdown hook prints the exit notice.
        quitting = true;
        for (Failure failure : result.getFailures()) {
            System.out.println("driver failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Activities on screen, bottom first. */
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    Application app;
    CameraStandIns standIns;
    /**
     * The phone's own screens. While phone.shown() is non-null, the tap, back and screen commands
     * go to it instead of to the app's views.
     */
    PhoneScreens phone;
    PhoneServices services;
    PhoneSurfaces surfaces;
    /** The app's network callback registrations (each request is one, also a callback's second), all told of the phone's networks. */
    Set<Object> heard = new HashSet<>();
    /**
     * Volatile so that the shutdown hook's thread sees the latest value. When true, an exit is the
     * driver's own and not the app's.
     */
    static volatile boolean quitting;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppLaunch.phone();
        phone = new PhoneScreens(app);
        services = new PhoneServices(app);
        surfaces = new PhoneSurfaces();
        startStandIns();
        // If the JVM shuts down while quitting is false, the app ended it, and the hook reports
        // that.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            if (!quitting) {
                System.out.println("[app exited]");
            }
        }));
        System.setSecurityManager(new SecurityManager() { // the app's own System.exit (MyApplication.exitApp) ends its process, not the phone: relaunch starts it again
            @Override
            public void checkExit(int status) {
                // Only exits are refused, and only while quitting is false. The exception's
                // message is what the command loop's catch recognises and reports as the app
                // ending.
                if (!quitting) {
                    throw new SecurityException("[app exited]");
                }
            }

            // Every other permission check passes, so installing this manager restricts nothing
            // but exit.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        // Without a launcher activity there is no session, and run returns before reading any
        // command.
        if (!launch()) {
            return;
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        // Reads one command per line until input ends. Blank lines and lines starting with # are
        // skipped, so scripts can hold comments.
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // Splits into at most three parts: command, first argument, rest. This lets type keep
            // spaces in its text. tap, slide, hold, wifi and camera slice the raw line instead, so
            // their keys may contain spaces.
            String[] parts = line.split("\\s+", 3);
            String cmd = parts[0];
            try {
                if (cmd.equals("quit")) {
                    quitting = true;
                    break;
                } else if (cmd.equals("screen")) {
                    screen();
                } else if (cmd.equals("tap") && parts.length > 1) {
                    // substring(4) drops "tap" and the space after it. For example, "tap Save all"
                    // taps the key "Save all".
                    tap(line.substring(4).trim());
                } else if (cmd.equals("type") && parts.length > 1) {
                    type(parts[1], parts.length > 2 ? parts[2] : "");
                } else if (cmd.equals("slide") && parts.length > 2) {
                    // The value is the last word, and the key is everything between the command
                    // and the value. For example, "slide Volume level 40" gives key "Volume level"
                    // and value 40.
                    String key = line.substring(6, line.lastIndexOf(' ')).trim();
                    slide(key, Integer.parseInt(line.substring(line.lastIndexOf(' ') + 1)));
                } else if (cmd.equals("hold") && parts.length > 1) {
                    String last = line.substring(line.lastIndexOf(' ') + 1);
                    // The last word counts as a duration only if there are at least two arguments
                    // and it is all digits. "hold Record 2500" holds for 2500 ms, "hold Record"
                    // holds for 4000 ms, and "hold 2500" holds the key "2500".
                    boolean ms = parts.length > 2 && last.matches("\\d+");
                    hold(ms ? line.substring(5, line.lastIndexOf(' ')).trim() : line.substring(5).trim(), ms ? Long.parseLong(last) : 4000);
                } else if (cmd.equals("allow") || cmd.equals("deny")) {
                    // Everything after the command is the list of permission names, which may be
                    // empty.
                    List<String> named = Arrays.asList(line.split("\\s+"));
                    phone.answer(cmd.equals("allow"), named.subList(1, named.size()));
                } else if (cmd.equals("relaunch")) {
                    relaunch();
                } else if (cmd.equals("back")) {
                    back();
                } else if (cmd.equals("wait") && parts.length > 1) {
                    waitMs(Long.parseLong(parts[1]));
                } else if (cmd.equals("wifi")) {
                    wifi(line.substring(4).trim());
                } else if (cmd.equals("shot") && parts.length > 1) {
                    shot(new File(parts[1]));
                } else if (cmd.equals("camera") && parts.length > 1) {
                    // substring(7) drops "camera" and its space; the rest is the picture file's
                    // path.
                    phone.camera(new File(line.substring(7).trim()));
                } else {
                    // Unknown commands, and known ones missing their arguments, both print the
                    // usage and skip pump and the ok line.
                    System.out.println("commands: " + COMMANDS);
                    continue;
                }
                // The command's effects are settled before reporting, so the ok line names the
                // screen the command led to.
                pump();
                System.out.println("ok: " + describeTop());
            } catch (Throwable t) {
                // The exit check's SecurityException can surface from anywhere the app called
                // System.exit. It is reported as the app ending, and the loop goes on so that
                // relaunch can start the app again.
                if (t instanceof SecurityException && "[app exited]".equals(t.getMessage())) {
                    System.out.println("[app exited] (relaunch starts it again)");
                } else {
                    System.out.println("error: " + t);
                    t.printStackTrace(System.out);
                }
            }
            System.out.flush();
        }
        standIns.close();
    }

    /**
     * The usage line, printed for any command the loop does not recognise.
     */
    static final String COMMANDS = "screen | tap ID-OR-TEXT | type ID [TEXT] | slide ID-OR-TEXT VALUE | hold ID-OR-TEXT [MS] | back | allow [PERMISSION ...] | deny"
            + " | wait MS | shot FILE.png | camera PICTURE | wifi [join SSID | leave] | relaunch | quit";

    /** Starts the app from its launcher entry, as the phone's home screen does; false if the manifest has none. */
    boolean launch() throws Exception {
        // The same intent a home screen sends: MAIN plus LAUNCHER, limited to this package.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        // If the package-limited query finds nothing, the query is repeated without the package,
        // and only this package's activities are kept.
        if (found.isEmpty()) {
            found = app.getPackageManager().queryIntentActivities(launch.setPackage(null), 0);
            found.removeIf(r -> !app.getPackageName().equals(r.activityInfo.packageName));
        }
        if (found.isEmpty()) {
            System.out.println("no launcher activity in the manifest");
            return false;
        }
        // If the manifest declares several launcher activities, the first match is the one
        // launched.
        ActivityInfo info = found.get(0).activityInfo;
        // Setting the component makes the intent explicit, so open builds that class directly.
        launch.setComponent(new ComponentName(info.packageName, info.name));
        open(launch);
        // Pumps once so that activities started during the launch are open before ready is
        // printed.
        pump();
        System.out.println("ready: " + describeTop());
        return true;
    }

    /** The stand-ins of this machine: the camera network setting and the stand-in cameras. */
    void startStandIns() throws Exception {
        File root = new File(System.getProperty("java.io.tmpdir"), "dalterex-standins");
        standIns = CameraStandIns.startAll(root);
        PhoneWifi.leave(); // the phone is on no Wi-Fi at start: the user joins one in its Wi-Fi settings
        System.out.println("stand-ins: cloud gateway at " + cloud.CloudServer.start().stock().host);
        System.out.println("stand-ins: cameras, each on its own Wi-Fi (" + String.join(", ", standIns.network.networks().keySet()) + "), cards under " + root);
        devices.BleStandIns car = new devices.BleStandIns("NVT_CARDV_STANDIN", "12345678");
        com.dalterex.app.phone.PhoneBluetooth.inRange(car.all());
        System.out.println("stand-ins: in Bluetooth range: e-dog " + car.edog.name + ", 4 tyre sensors, fridge " + car.fridge.name + ", camera " + car.camera.name);
        com.dalterex.app.phone.PhoneLocation.follow(new devices.GpsRouteStandIn(devices.GpsRouteStandIn.CITY_DRIVE, 15, 20),
                app.getSystemService(android.location.LocationManager.class));
        System.out.println("stand-ins: the phone's GPS drives a city route at 54 km/h; 4G camera: the DVR-host camera (IMEI " + standIns.dvrHost.imei + ")");
    }

    // ---- activities ----

    void open(Intent intent) throws Exception {
        // Explicit intents go straight to their class; implicit ones are resolved first. An intent
        // with no activity goes first to the Wi-Fi settings, then to the phone's own screens, and
        // is otherwise only logged.
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
            if (resolved == null && openWifiSettings(intent)) {
                return;
            }
            // phone.open receives the current top controller, or null when the stack is empty. It
            // returns true when it handled the intent itself.
            if (resolved == null && phone.open(stack.isEmpty() ? null : stack.get(stack.size() - 1), intent)) {
                return;
            }
            if (resolved == null) {
                System.out.println("started (no activity for it): " + intent);
                return;
            }
            component = new ComponentName(resolved.activityInfo.packageName, resolved.activityInfo.name);
        }
        String name = component.getClassName();
        try {
            // For an activity-alias, the manifest info names the target class that is actually
            // built.
            ActivityInfo info = app.getPackageManager().getActivityInfo(component, 0);
            if (info.targetActivity != null) {
                name = info.targetActivity; // activity-alias
            }
        } catch (Exception ignored) {
            // not declared in the manifest: start the class itself
        }
        Class<? extends Activity> cls;
        try {
            // asSubclass throws ClassCastException for a class that is not an Activity. That
            // exception reaches the command loop as an error.
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // A class the manifest names but the build lacks is only logged, and the stack is left
            // unchanged.
            System.out.println("started (not in the build): " + name);
            return;
        }
        // CLEAR_TASK finishes every activity already on the stack; a later pump removes and
        // destroys them.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> c : stack) {
                c.get().finish();
            }
        }
        ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // Follows Android's lifecycle order: the old top pauses, setup creates, starts and resumes
        // the new one, and then the old top stops. A finishing top is skipped because pump will
        // destroy it.
        if (top != null && !top.get().isFinishing()) {
            top.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.add(controller);
        controller.setup();
        if (top != null && !top.get().isFinishing()) {
            top.stop();
        }
    }

    /**
     * The filtering handler that pump installed, remembered so that pump wraps the app's handler
     * once and never wraps its own wrapper.
     */
    Thread.UncaughtExceptionHandler crashes;

    /** Runs what is due on the main thread, then opens started activities and closes finished ones. */
    void pump() throws Exception {
        // pump runs after every command, so any crash handler the app installed since the last
        // pump is wrapped here.
        Thread.UncaughtExceptionHandler appCrashes = Thread.getDefaultUncaughtExceptionHandler();
        if (appCrashes != null && appCrashes != crashes) { // the app's crash handler hears no end of Robolectric's file observer thread
            crashes = (t, e) -> {
                // Only ClosedWatchServiceException is dropped; every other uncaught exception
                // still reaches the app's handler.
                if (!(e instanceof java.nio.file.ClosedWatchServiceException)) {
                    appCrashes.uncaughtException(t, e);
                }
            };
            Thread.setDefaultUncaughtExceptionHandler(crashes);
        }
        // Runs up to 50 rounds and stops at the first round in which nothing changed. If all 50
        // rounds bring changes, pump returns without pumping the surfaces.
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent next;
            // Each intent the app passed to startActivity is taken once from Robolectric's queue
            // and opened as a real activity.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                open(next);
                changed = true;
            }
            // The non-short-circuit | makes both services.pump and tellNetworks run in every
            // round.
            changed |= services.pump() | tellNetworks();
            // Scans from the top down so that removing an entry does not shift the indices still
            // to be visited.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing() || c.get().isDestroyed()) {
                    stack.remove(i);
                    // An activity that finished itself is still alive, so it is taken through
                    // pause, stop and destroy. One already destroyed is only removed.
                    if (!c.get().isDestroyed()) {
                        c.pause().stop().destroy();
                    }
                    changed = true;
                    // After the removal, i == stack.size() means the removed activity was the top.
                    // Only then does the activity below come back to the front.
                    if (i == stack.size() && i > 0 && wifiSettings == null) { // not under the phone's Wi-Fi settings
                        ActivityController<? extends Activity> below = stack.get(i - 1);
                        try { // a caller that asked for a result gets it before it resumes, as Android hands it
                            shadowOf(below.get()).receiveResult(c.get().getIntent(), shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                        } catch (RuntimeException notForResult) {
                            // started without asking for a result
                        }
                        // restart, resume and visible bring the stopped activity below back to the
                        // front, after it has received its result.
                        below.restart().resume().visible();
                    }
                }
            }
            if (!changed) {
                // Surfaces are pumped only once the app has settled, using the windows on screen
                // at that moment.
                surfaces.pump(windows());
                return;
            }
        }
    }

    /** Android tells each network request the app makes (a callback's registration) of each connected network that meets it. */
    boolean tellNetworks() throws Exception {
        // Robolectric keeps the registered callbacks in a static map inside
        // ShadowConnectivityManager. The map is read here by reflection, and its values are the
        // registrations.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        Field registrations = ShadowConnectivityManager.class.getDeclaredField("networkCallbacks");
        registrations.setAccessible(true);
        Set<Object> now = new HashSet<>(((Map<?, ?>) registrations.get(null)).values());
        // When there is nothing new, registrations that have gone are forgotten and no change is
        // reported, so pump can settle.
        if (heard.containsAll(now)) {
            heard.retainAll(now);
            return false;
        }
        for (Object registration : now) {
            if (!heard.contains(registration)) { // a request for a Wi-Fi by name: the phone asks its user to join it
                Field request = registration.getClass().getDeclaredField("request");
                request.setAccessible(true);
                Object wanted = ((NetworkRequest) request.get(registration)).getNetworkSpecifier();
                if (wanted instanceof WifiNetworkSpecifier) {
                    System.out.println("phone: the app asks to join the Wi-Fi " + ((WifiNetworkSpecifier) wanted).ssidPatternMatcher.getPath() + " (wifi join SSID)");
                }
            }
        }
        // From here on, every current registration counts as told.
        heard = new HashSet<>(now);
        // Sets each connected network's current capabilities again through the shadow, so that
        // callbacks registered since the last call are told of networks that are already up.
        for (Network n : cm.getAllNetworks()) {
            NetworkInfo info = cm.getNetworkInfo(n);
            if (info != null && info.isConnected() && cm.getNetworkCapabilities(n) != null) {
                shadowOf(cm).setNetworkCapabilities(n, cm.getNetworkCapabilities(n));
            }
        }
        // Returning true marks a change, so pump runs another round.
        return true;
    }

    /** Ends the app as the phone ends its process (activities, services) and starts it again from the launcher; its data stays. */
    void relaunch() throws Exception {
        // From the top down, each live activity is finished and taken through pause, stop and
        // destroy. The stack is then emptied and the services stopped before the app launches
        // again.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isDestroyed()) {
                c.get().finish();
                c.pause().stop().destroy();
            }
        }
        stack.clear();
        services.stopAll();
        AppLaunch.newProcess();
        launch();
    }

    /**
     * Returns null when no activity is on the stack.
     */
    Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Precedence is: the phone's own screen, then the Wi-Fi settings, then the top activity's
     * class name.
     */
    String describeTop() {
        if (phone.shown() != null) {
            return phone.shown();
        }
        if (wifiSettings != null) {
            return "Wi-Fi settings (the phone's; back returns to the app)";
        }
        Activity a = top();
        return a == null ? "(no activity)" : a.getClass().getName();
    }

    /**
     * Advances real time and the main looper's clock together in steps of at most 50 ms, pumping
     * after each step. For example, wait 120 sleeps 50, 50 and then 20 ms, with three pumps. A
     * zero or negative wait returns at once.
     */
    void waitMs(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                break;
            }
            long step = Math.min(50, left);
            Thread.sleep(step);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            pump();
        }
    }

    // ---- windows and views ----

    /** Root views of every window (activities, dialogs, popups), bottom first. */
    List<View> windows() throws Exception {
        // A root is dropped only when its window is not visible and the view is not shown, or when
        // its owning activity is destroyed.
        List<View> all = roots();
        all.removeIf(v -> v.getWindowVisibility() != View.VISIBLE && !v.isShown()
                || owner(v) != null && owner(v).isDestroyed()); // Android takes a destroyed activity's leaked windows away
        // Each root's layer is computed once before sorting, since layer itself walks the roots
        // and the stack. List.sort is stable, so roots on the same layer keep the order they were
        // added in.
        Map<View, Integer> layers = new java.util.HashMap<>();
        for (View v : all) {
            layers.put(v, layer(v));
        }
        all.sort(Comparator.comparingInt(layers::get));
        // Scanning from the top, the highest base application window above index 0 becomes the
        // bottom of the result. For example, roots [A's window, A's dialog, B's window, B's popup]
        // return only the last two.
        for (int i = all.size() - 1; i > 0; i--) { // what the top activity's window hides is not on screen
            if (((WindowManager.LayoutParams) all.get(i).getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                return all.subList(i, all.size());
            }
        }
        return all;
    }

    /** Every window's root view, in the order they were added. */
    @SuppressWarnings("unchecked")
    static List<View> roots() throws Exception {
        // WindowManagerGlobal is reached by reflection, both its instance and its mViews list of
        // root views. The list is copied so callers may filter and sort it.
        Class<?> wmg = Class.forName("android.view.WindowManagerGlobal");
        Object global = wmg.getMethod("getInstance").invoke(null);
        Field views = wmg.getDeclaredField("mViews");
        views.setAccessible(true);
        return new ArrayList<>((List<View>) views.get(global));
    }

    /** Screen order by the activity's place: its window, its popups, its dialogs, their popups (a popup over the window it drops from); other windows on top. */
    int layer(View root) throws Exception {
        // Sub-window types (1000 to 1999, such as popups) sit one layer above the root whose
        // window token they carry. For any other type the loop runs over an empty list.
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
        for (View parent : lp.type >= 1000 && lp.type < 2000 ? roots() : List.<View>of()) {
            if (parent != root && parent.getWindowToken() == lp.token) {
                return layer(parent) + 1;
            }
        }
        // Each stack position owns five layers: 0 for its base window, 2 for its other windows
        // below type 2000 such as dialogs, and 4 for system windows. A sub-window's +1 falls
        // between these. For example, a dialog of the second activity is 1*5+2 = 7, and a popup on
        // it is 8. Windows of no stacked activity go above all.
        int kind = lp.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? 0 : lp.type < 2000 ? 2 : 4;
        Activity owner = owner(root);
        for (int i = 0; i < stack.size(); i++) {
            // Compared by identity; a null owner matches nothing and falls through to the top
            // layers.
            if (stack.get(i).get() == owner) {
                return i * 5 + kind;
            }
        }
        return stack.size() * 5 + kind;
    }

    /** The activity a window belongs to (its own, or the one its dialog or popup was made in), or null. */
    Activity owner(View root) {
        // An activity's own decor view matches directly. Other windows are traced through their
        // context's chain of base contexts to an activity, if there is one.
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getWindow().getDecorView() == root) {
                return c.get();
            }
        }
        Context c = root.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /**
     * Returns the resource entry name of the id. It returns the id in hex when no resource name is
     * found, and null for a view with no id.
     */
    static String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "0x" + Integer.toHexString(v.getId());
        }
    }

    /**
     * Lists the view tree of each on-screen window, bottom first, after any new toast. The phone's
     * own screen or the Wi-Fi settings list replaces the trees.
     */
    void screen() throws Exception {
        System.out.println("activity: " + describeTop());
        if (org.robolectric.shadows.ShadowToast.shownToastCount() > toastsSeen) { // the phone's latest toast since the last look
            toastsSeen = org.robolectric.shadows.ShadowToast.shownToastCount();
            System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        if (phone.shown() != null) {
            return;
        }
        if (wifiSettings != null) {
            wifi("");
            return;
        }
        List<View> roots = windows();
        for (int i = 0; i < roots.size(); i++) {
            System.out.println("window " + i + ":");
            print(roots.get(i), 1);
        }
    }

    /**
     * The toast count already seen. screen prints the latest toast only when the count has grown
     * since the last look.
     */
    private int toastsSeen;

    /**
     * Prints one line per view, indented two spaces per depth level, with its id, its text
     * (newlines shown as \n), description, URL, SeekBar range and state flags. Its children follow
     * in order, one level deeper.
     */
    void print(View v, int depth) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append(v.getClass().getSimpleName());
        String id = idName(v);
        if (id != null) {
            sb.append(" id=").append(id);
        }
        if (v instanceof TextView && ((TextView) v).getText() != null && ((TextView) v).getText().length() > 0) {
            sb.append(" text=\"").append(((TextView) v).getText().toString().replace("\n", "\\n")).append('"');
        }
        if (v.getContentDescription() != null && v.getContentDescription().length() > 0) {
            sb.append(" description=\"").append(v.getContentDescription()).append('"');
        }
        if (v instanceof android.webkit.WebView && ((android.webkit.WebView) v).getUrl() != null) {
            sb.append(" url=").append(((android.webkit.WebView) v).getUrl());
        }
        if (v instanceof SeekBar) {
            sb.append(" progress=").append(((SeekBar) v).getProgress()).append(" of ").append(((SeekBar) v).getMin()).append("..").append(((SeekBar) v).getMax());
        }
        sb.append(v.isShown() ? " shown" : " hidden");
        if (v instanceof android.widget.Checkable && ((android.widget.Checkable) v).isChecked()) {
            sb.append(" checked");
        }
        if (v.isSelected()) {
            sb.append(" selected");
        }
        if (v.isClickable()) {
            sb.append(" clickable");
        }
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), depth + 1);
            }
        }
    }

    /**
     * Makes two passes over the windows, topmost first: the first pass takes only shown views, the
     * second any view. A visible match therefore wins over a hidden one with the same key.
     */
    View find(String key) throws Exception {
        List<View> roots = windows();
        for (int pass = 0; pass < 2; pass++) {
            for (int i = roots.size() - 1; i >= 0; i--) {
                View v = find(roots.get(i), key, pass == 0);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * Matches by id name or by a TextView's trimmed text, depth-first, first child first. In the
     * shown-only pass a hidden view is not matched itself, but its subtree is still searched.
     */
    View find(View v, String key, boolean shownOnly) {
        if (!shownOnly || v.isShown()) {
            if (key.equals(idName(v))) {
                return v;
            }
            if (v instanceof TextView && key.equals(String.valueOf(((TextView) v).getText()).trim())) {
                return v;
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), key, shownOnly);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A link inside a text (ClickableSpan) whose words are key. */
    boolean tapLink(View v, String key) {
        // Matches a ClickableSpan whose text, trimmed, equals the key, or equals it once the
        // brackets 《》<>[] are removed; for example, a link reading "《Terms》" matches "Terms". The
        // span's onClick is called directly.
        if (v.isShown() && v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) v).getText();
            for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
                String words = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
                if (words.trim().equals(key) || words.replaceAll("[《》<>\\[\\]]", "").trim().equals(key)) {
                    span.onClick(v);
                    return true;
                }
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (tapLink(g.getChildAt(i), key)) {
                    return true;
                }
            }
        }
        return false;
    }

    void tap(String key) throws Exception {
        if (phone.shown() != null) { // the phone's own screen is on top (its gallery)
            phone.tap(key);
            return;
        }
        // Links inside texts are tried only when no view matches by id or text, top window first.
        View v = find(key);
        if (v == null) {
            List<View> roots = windows();
            for (int i = roots.size() - 1; i >= 0; i--) {
                if (tapLink(roots.get(i), key)) {
                    return;
                }
            }
            throw new IllegalArgumentException("no view with id or text: " + key);
        }
        View target = v;
        // Climbs from the matched view to its nearest clickable ancestor. On the way, a view whose
        // parent is an AdapterView is clicked as that list's item instead. If nothing up the chain
        // is clickable, the matched view itself gets performClick.
        while (target != null && !target.isClickable()) {
            if (target.getParent() instanceof android.widget.AdapterView) { // an item of a list or grid: the finger clicks the item
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) target.getParent();
                int at = list.getPositionForView(target);
                list.performItemClick(target, at, list.getItemIdAtPosition(at));
                return;
            }
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        (target != null ? target : v).performClick();
    }

    /** A drag on a SeekBar (key's, or the one in the row of the view with that text) from its thumb to value's place, as a finger does it. */
    void slide(String key, int value) throws Exception {
        View list = find(key);
        // A scrollable view with that key (other than a SeekBar) is dragged instead, and the value
        // is a distance in pixels.
        if (list != null && !(list instanceof SeekBar) && (list.canScrollVertically(1) || list.canScrollVertically(-1))) {
            // a list or page that scrolls: the finger drags its content up by value pixels (down if negative) and rests before lifting
            float x = list.getWidth() / 2f, from = value > 0 ? list.getHeight() * 0.9f : list.getHeight() * 0.1f;
            // Starts near the bottom edge for a positive value and near the top for a negative
            // one, so the drag has room. For example, height 1000 and value 300 drags from 900 to
            // 600, arriving at 100 ms and lifting at 450 ms.
            touch(list, MotionEvent.ACTION_DOWN, x, from, 0);
            touch(list, MotionEvent.ACTION_MOVE, x, from - value / 2f, 50);
            touch(list, MotionEvent.ACTION_MOVE, x, from - value, 100);
            touch(list, MotionEvent.ACTION_MOVE, x, from - value, 400);
            touch(list, MotionEvent.ACTION_UP, x, from - value, 450);
            return;
        }
        SeekBar bar = null;
        // From the matched view up through its parents, the first level that contains a shown
        // SeekBar supplies it. A label's text therefore finds the bar in its row.
        for (View v = find(key); v != null && bar == null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            bar = firstIn(v, SeekBar.class);
        }
        if (bar == null) {
            throw new IllegalArgumentException("no seek bar at: " + key);
        }
        float y = bar.getHeight() / 2f, width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        // Maps the range min..max linearly onto the track between the paddings. For example, width
        // 300, left padding 20, range 0..100, progress 25 and value 80 give a drag from 20+75 = 95
        // to 20+240 = 260.
        float from = bar.getPaddingLeft() + width * (bar.getProgress() - bar.getMin()) / (bar.getMax() - bar.getMin());
        float to = bar.getPaddingLeft() + width * (value - bar.getMin()) / (bar.getMax() - bar.getMin());
        // Down on the thumb, a move to the midpoint, a move to the end, then up, spread over 150
        // ms of event time.
        touch(bar, MotionEvent.ACTION_DOWN, from, y, 0);
        touch(bar, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 50);
        touch(bar, MotionEvent.ACTION_MOVE, to, y, 100);
        touch(bar, MotionEvent.ACTION_UP, to, y, 150);
    }

    /** v, or the first shown view of that class inside it. */
    static <T extends View> T firstIn(View v, Class<T> cls) {
        // Searches depth-first, v itself first, and a match must be shown. A null v gives null, so
        // type reports a key that matches no view as a missing field.
        if (cls.isInstance(v) && v.isShown()) {
            return cls.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = firstIn(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger held on a view for ms, then lifted. */
    void hold(String key, long ms) throws Exception {
        View v = find(key);
        if (v == null) {
            throw new IllegalArgumentException("no view with id or text: " + key);
        }
        // Presses at the view's centre. waitMs then lets real time and the looper run for ms with
        // pumps, so timers pending on the press can fire before the up event, which is stamped ms
        // after the down.
        touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0);
        waitMs(ms);
        touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, ms);
    }

    /**
     * The time of the last ACTION_DOWN. Later events of the same gesture share it as their down
     * time.
     */
    long downTime;

    void touch(View v, int action, float x, float y, long after) {
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = android.os.SystemClock.uptimeMillis();
        }
        // The event time is downTime plus after, so a gesture carries its intended spacing even
        // though its events are dispatched at once. Each event is recycled after dispatch.
        MotionEvent e = MotionEvent.obtain(downTime, downTime + after, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Types text into the field (or the first field inside the view) key names, a key at a time into the focused field. */
    void type(String key, String text) throws Exception {
        // Clears the field, then inserts each character at the cursor of whichever EditText holds
        // focus at that moment. A field that moves focus while text is entered hands the rest of
        // the characters to the newly focused field.
        EditText field = firstIn(find(key), EditText.class);
        if (field == null) {
            throw new IllegalArgumentException("no text field: " + key);
        }
        field.requestFocus();
        field.setText("");
        for (char c : text.toCharArray()) {
            View focused = field.getRootView().findFocus();
            EditText at = focused instanceof EditText ? (EditText) focused : field;
            // A selection start of -1 (no cursor) inserts at position 0.
            at.getText().insert(Math.max(0, at.getSelectionStart()), String.valueOf(c));
        }
    }

    void back() throws Exception {
        if (phone.shown() != null) {
            phone.back();
            return;
        }
        if (wifiSettings != null) {
            closeWifiSettings();
            return;
        }
        View root = null; // the key goes to the focused window: the topmost that takes focus
        for (View w : windows()) {
            // Walks the windows bottom to top, keeping the last one without FLAG_NOT_FOCUSABLE.
            root = (((WindowManager.LayoutParams) w.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0 ? w : root;
        }
        if (root == null) {
            throw new IllegalStateException("no window");
        }
        // Sends both down and up, as a real key press does.
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    // ---- the phone's Wi-Fi: its settings screen, which the app opens for joining a camera's Wi-Fi ----

    /** The intent that opened the phone's Wi-Fi settings (on screen over the app), or null. */
    Intent wifiSettings;

    /** Shows the phone's Wi-Fi settings for an intent that opens them (the top activity goes to the background). */
    boolean openWifiSettings(Intent intent) {
        // Only these three actions count as opening the Wi-Fi settings; any other intent is left
        // for open to handle.
        if (!Arrays.asList(Settings.ACTION_WIFI_SETTINGS, WifiManager.ACTION_PICK_WIFI_NETWORK, Settings.Panel.ACTION_WIFI).contains(intent.getAction())) {
            return false;
        }
        ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // The app's top activity pauses and stops as though covered; closeWifiSettings brings it
        // back.
        if (top != null && !top.get().isFinishing()) {
            top.pause().stop();
        }
        wifiSettings = intent;
        wifi("");
        return true;
    }

    /** Back on the Wi-Fi settings: the app comes back to the front (a caller that asked for a result gets "cancelled"). */
    void closeWifiSettings() {
        // Cleared first so that describeTop, back and pump treat the app as on top again.
        Intent settings = wifiSettings;
        wifiSettings = null;
        ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (top != null) {
            try {
                shadowOf(top.get()).receiveResult(settings, Activity.RESULT_CANCELED, null);
            } catch (RuntimeException notForResult) {
                // started without asking for a result
            }
            // The top activity is resumed whether or not it asked for a result.
            top.restart().resume().visible();
        }
    }

    /** wifi: the stand-in cameras' networks in reach and the one joined; wifi join SSID; wifi leave. */
    void wifi(String args) {
        // An empty argument, or anything other than join or leave, only lists the networks.
        String[] a = args.split("\\s+", 2);
        try {
            if (a[0].equals("join") && a.length > 1) {
                PhoneWifi.join(a[1]);
            } else if (a[0].equals("leave")) {
                PhoneWifi.leave();
            }
            String on = ((WifiManager) app.getSystemService(Application.WIFI_SERVICE)).getConnectionInfo().getSSID();
            System.out.println("Wi-Fi networks (wifi join SSID | wifi leave):");
            CameraNetworkStandIn.install().networks().forEach((ssid, gateway) -> System.out.println("  " + ssid
                    + " (camera at " + gateway + ")" + (on.replace("\"", "").equals(ssid) ? " joined" : "")));
        } catch (Exception e) {
            System.out.println("wifi: " + e.getMessage());
        }
    }

    // ---- PNG of the screen: each view's background, text and image box at its place ----

    void shot(File file) throws Exception {
        // The first window sets the image size, at least 1x1. Each later window dims everything
        // under it and gets a white panel behind its content view before its views are drawn.
        List<View> roots = windows();
        View base = roots.get(0);
        int w = Math.max(1, base.getWidth()), h = Math.max(1, base.getHeight());
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        for (int i = 0; i < roots.size(); i++) {
            if (i > 0) {
                g.setColor(new Color(0, 0, 0, 90)); // dim what lies under a dialog
                g.fillRect(0, 0, w, h);
                View panel = roots.get(i).findViewById(android.R.id.content);
                if (panel != null && panel.getWidth() > 0) {
                    int[] at = new int[2];
                    panel.getLocationOnScreen(at);
                    g.setColor(Color.WHITE);
                    g.fillRect(at[0], at[1], panel.getWidth(), panel.getHeight());
                }
            }
            draw(g, roots.get(i));
        }
        g.dispose();
        ImageIO.write(img, "png", file);
        System.out.println("saved " + file.getAbsolutePath() + " (" + w + "x" + h + ")");
    }

    /**
     * Draws only shown views, each at its screen position. A ColorDrawable background fills the
     * view's box, an ImageView with a drawable becomes a grey box with an outline, and a
     * TextView's text is drawn line by line. Children paint over their parent in child order.
     */
    void draw(Graphics2D g, View v) {
        if (!v.isShown()) {
            return;
        }
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        int x = at[0], y = at[1], w = v.getWidth(), h = v.getHeight();
        Drawable bg = v.getBackground();
        if (bg instanceof ColorDrawable) {
            g.setColor(new Color(((ColorDrawable) bg).getColor(), true));
            g.fillRect(x, y, w, h);
        }
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            g.setColor(new Color(0xDD, 0xDD, 0xDD));
            g.fillRect(x, y, w, h);
            g.setColor(Color.GRAY);
            g.drawRect(x, y, w - 1, h - 1);
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText() != null && t.getText().length() > 0) {
                g.setColor(new Color(t.getCurrentTextColor(), true));
                // The font size is the text size in pixels, at least 8.
                g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(8, (int) t.getTextSize())));
                // The first baseline is one text size below the top padding, and each later line
                // is 1.3 text sizes lower. For example, text size 40 puts the baselines at top
                // plus padding plus 40, 92 and 144.
                int lineY = y + t.getPaddingTop() + (int) t.getTextSize();
                for (String line : t.getText().toString().split("\n")) {
                    g.drawString(line, x + t.getPaddingLeft(), lineY);
                    lineY += (int) (t.getTextSize() * 1.3f);
                }
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                draw(g, group.getChildAt(i));
            }
        }
    }
}
