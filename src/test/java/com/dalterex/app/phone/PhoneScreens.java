// The phone's own screens under Robolectric (host side, not part of the app), for the start driver: the permission prompt,
// the app's settings page, the location settings, the Bluetooth switch prompt, the share sheet, a browser and the store,
// the camera (it takes a picture file the user names) and the gallery (the pictures on the phone's storage).
// They open for the app's intents that no app activity takes and answer as Android answers the app (results, grants).
package com.dalterex.app.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;

import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public final class PhoneScreens {
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    private final Application app;
    /** The screen on top of the app (null: none), the intent that opened it and the activity under it. */
    private String shown;
    private Intent intent;
    private ActivityController<? extends Activity> under;
    private boolean stopped;
    /** Permissions the user refused, which the settings page lists; those refused twice are not asked again (Android 11+). */
    private final Set<String> refused = new LinkedHashSet<>(), never = new LinkedHashSet<>();

    public PhoneScreens(Application app) {
        this.app = app;
    }

    /** What is on top, or null when the app is. */
    public String shown() {
        return shown;
    }

    /** Opens the phone's screen for an intent no app activity takes; false if the phone has none for it. */
    public boolean open(ActivityController<? extends Activity> from, Intent started) throws Exception {
        String action = String.valueOf(started.getAction());
        String address = String.valueOf(started.getData());
        intent = started;
        under = from;
        if (action.equals(PackageManager.ACTION_REQUEST_PERMISSIONS)) {
            List<String> asked = new ArrayList<>();
            for (String p : started.getStringArrayExtra(NAMES)) {
                if (declared(p) && !never.contains(p) && app.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                    asked.add(p);
                }
            }
            if (asked.isEmpty()) { // granted before, refused for good or not in the manifest: answered without asking
                answerPermissions(false);
                return true;
            }
            show("permission screen: allow " + app.getPackageName() + " to use " + asked + "? (allow | deny)", false);
        } else if (action.equals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)) {
            show(settings(), true);
        } else if (action.equals(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) {
            location(true);
            show("settings: location, switched on (back)", true);
        } else if (action.equals(BluetoothAdapter.ACTION_REQUEST_ENABLE)) {
            BluetoothAdapter.getDefaultAdapter().enable(); // the system's prompt, accepted
            System.out.println("phone: Bluetooth switched on at the app's request");
            result(Activity.RESULT_OK, null);
        } else if (action.equals(Intent.ACTION_SEND) || action.equals(Intent.ACTION_SEND_MULTIPLE) || action.equals(Intent.ACTION_CHOOSER)) {
            Intent shared = action.equals(Intent.ACTION_CHOOSER) ? started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
            show("share sheet: " + describe(shared) + (shared != started ? " titled " + started.getStringExtra(Intent.EXTRA_TITLE) : "") + " (back)", false);
        } else if (action.equals(Intent.ACTION_VIEW) && (address.startsWith("market:") || address.contains("play.google.com"))) {
            show("store: " + describe(started) + " (back)", true);
        } else if (action.equals(Intent.ACTION_VIEW) && address.startsWith("http")) {
            show("browser: " + describe(started) + " (back)", true);
        } else if (action.equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
            show("camera: point it at a picture (camera PICTURE | back)", true);
        } else if (action.equals(Intent.ACTION_PICK) && String.valueOf(started.getType()).startsWith("image/")) {
            show("gallery: pictures on the phone's storage " + pictures().keySet() + " (tap PATH | back)", true);
        } else {
            return false;
        }
        return true;
    }

    /** allow / deny on the permission screen; allow on the settings page grants what is named or was refused. */
    public void answer(boolean allow, List<String> named) throws Exception {
        if (shown == null || !Arrays.asList(PackageManager.ACTION_REQUEST_PERMISSIONS, Settings.ACTION_APPLICATION_DETAILS_SETTINGS).contains(intent.getAction())) {
            throw new IllegalStateException("no permission screen or app settings page on top");
        }
        if (intent.getAction().equals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)) {
            List<String> grant = new ArrayList<>(named.isEmpty() ? refused : named);
            shadowOf(app).grantPermissions(grant.toArray(new String[0]));
            refused.removeAll(grant);
            never.removeAll(grant);
            shown = settings();
            System.out.println("phone: allowed " + grant);
            return;
        }
        answerPermissions(allow);
    }

    /** The camera takes the picture the user names: written to the app's EXTRA_OUTPUT, or handed back as a bitmap in "data". */
    public void camera(File picture) throws Exception {
        if (shown == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            throw new IllegalStateException("no camera on top");
        }
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output == null) {
            result(Activity.RESULT_OK, new Intent().putExtra("data", BitmapFactory.decodeFile(picture.getPath())));
            return;
        }
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            Files.copy(picture.toPath(), out);
        }
        result(Activity.RESULT_OK, null);
    }

    /** A tap on the gallery's picture of that name (its path on the storage): the app gets it. */
    public void tap(String name) throws Exception {
        File picture = Intent.ACTION_PICK.equals(intent.getAction()) ? pictures().get(name) : null;
        if (picture == null) {
            throw new IllegalArgumentException("no picture on the phone's screen named: " + name);
        }
        result(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** The pictures on the phone's shared storage (not the apps' own folders), by their path there. */
    private TreeMap<String, File> pictures() throws Exception {
        Path root = Environment.getExternalStorageDirectory().toPath();
        Path cache = app.getExternalCacheDir().toPath(), files = app.getExternalFilesDir(null).toPath();
        TreeMap<String, File> found = new TreeMap<>();
        try (java.util.stream.Stream<Path> all = Files.walk(root)) {
            all.filter(f -> !f.startsWith(cache) && !f.startsWith(files) && !root.relativize(f).startsWith("Android") && f.toString().toLowerCase().matches(".*\\.(jpe?g|png)"))
                    .forEach(f -> found.put(root.relativize(f).toString(), f.toFile()));
        }
        return found;
    }

    /** back: the screen closes; a caller that asked for a result gets "cancelled" (a permission prompt: refused). */
    public void back() throws Exception {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            answerPermissions(false);
        } else {
            result(Activity.RESULT_CANCELED, null);
        }
    }

    private String settings() {
        return "settings: app info of " + app.getPackageName() + ", permissions not allowed: " + refused + " (allow [PERMISSION ...] | back)";
    }

    private void show(String what, boolean opaque) {
        shown = what;
        stopped = opaque;
        if (under != null) {
            under.pause();
            if (opaque) {
                under.stop();
            }
        }
        System.out.println("phone: " + what);
    }

    /** The prompt's outcome as Android hands it to the activity: the names and a grant result for each. */
    private void answerPermissions(boolean allow) throws Exception {
        String[] names = intent.getStringArrayExtra(NAMES);
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            if (allow && declared(names[i]) && !never.contains(names[i])) {
                shadowOf(app).grantPermissions(names[i]);
                refused.remove(names[i]);
            } else if (shown != null && app.checkSelfPermission(names[i]) != PackageManager.PERMISSION_GRANTED && !refused.add(names[i])) {
                never.add(names[i]);
            }
            // after one refusal the app may explain why it asks; after the second the phone asks no more
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(names[i], refused.contains(names[i]) && !never.contains(names[i]));
            results[i] = app.checkSelfPermission(names[i]);
        }
        List<String> refusedNow = new ArrayList<>(Arrays.asList(names));
        refusedNow.removeIf(p -> app.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED);
        System.out.println("phone: permission request answered" + (refusedNow.isEmpty() ? ": all granted" : ", refused: " + refusedNow));
        result(Activity.RESULT_OK, new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS).putExtra(NAMES, names).putExtra(RESULTS, results));
    }

    /** The screen closes: the activity under it gets the result it asked for and comes back to the front. */
    private void result(int code, Intent data) {
        boolean wasShown = shown != null;
        shown = null;
        if (under == null) {
            return;
        }
        try {
            shadowOf(under.get()).receiveResult(intent, code, data);
        } catch (RuntimeException notForResult) {
            // started without asking for a result
        }
        if (wasShown && !under.get().isFinishing()) {
            if (stopped) {
                under.restart();
            }
            under.resume().visible();
        }
    }

    private boolean declared(String permission) throws Exception {
        String[] requested = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        return requested != null && Arrays.asList(requested).contains(permission);
    }

    /** Location on or off, as the phone's location switch sets it. */
    public void location(boolean on) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(on);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    /** An intent as the user sees what the app handed over: action, address or file, type and extras. */
    static String describe(Intent i) {
        if (i == null) {
            return "(nothing)";
        }
        StringBuilder sb = new StringBuilder(String.valueOf(i.getAction()));
        if (i.getData() != null) {
            sb.append(' ').append(i.getData());
        }
        if (i.getType() != null) {
            sb.append(" type=").append(i.getType());
        }
        if (i.getPackage() != null) {
            sb.append(" to=").append(i.getPackage());
        }
        Bundle extras = i.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                sb.append(' ').append(key.replace("android.intent.extra.", "")).append('=').append(extras.get(key));
            }
        }
        return sb.toString();
    }
}
