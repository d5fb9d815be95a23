package com.dalterex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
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
import java.util.List;

import javax.imageio.ImageIO;

import devices.CameraStandIns;

/**
 * The start command: boots the app under Robolectric from its launcher activity and reads typed
 * commands on standard input (see README, "Run"):
 * screen | tap ID-OR-TEXT | type ID TEXT | back | wait MS | shot FILE.png | quit
 */
@RunWith(RobolectricTestRunner.class)
public class StartDriver {

    public static void main(String[] args) {
        System.setProperty("java.awt.headless", "true");
        Result result = JUnitCore.runClasses(StartDriver.class);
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
    static volatile boolean quitting;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        startStandIns();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            if (!quitting) {
                System.out.println("[app exited]");
            }
        }));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        if (found.isEmpty()) {
            found = app.getPackageManager().queryIntentActivities(launch.setPackage(null), 0);
            found.removeIf(r -> !app.getPackageName().equals(r.activityInfo.packageName));
        }
        if (found.isEmpty()) {
            System.out.println("no launcher activity in the manifest");
            return;
        }
        ActivityInfo info = found.get(0).activityInfo;
        launch.setComponent(new ComponentName(info.packageName, info.name));
        open(launch);
        pump();
        System.out.println("ready: " + describeTop());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s+", 3);
            String cmd = parts[0];
            try {
                if (cmd.equals("quit")) {
                    quitting = true;
                    break;
                } else if (cmd.equals("screen")) {
                    screen();
                } else if (cmd.equals("tap") && parts.length > 1) {
                    tap(line.substring(4).trim());
                } else if (cmd.equals("type") && parts.length > 2) {
                    type(parts[1], parts[2]);
                } else if (cmd.equals("back")) {
                    back();
                } else if (cmd.equals("wait") && parts.length > 1) {
                    waitMs(Long.parseLong(parts[1]));
                } else if (cmd.equals("shot") && parts.length > 1) {
                    shot(new File(parts[1]));
                } else {
                    System.out.println("commands: screen | tap ID-OR-TEXT | type ID TEXT | back | wait MS | shot FILE.png | quit");
                    continue;
                }
                pump();
                System.out.println("ok: " + describeTop());
            } catch (Throwable t) {
                System.out.println("error: " + t);
                t.printStackTrace(System.out);
            }
            System.out.flush();
        }
        standIns.close();
    }

    /** The stand-ins of this machine: the camera network setting and the stand-in cameras. */
    void startStandIns() throws Exception {
        File root = new File(System.getProperty("java.io.tmpdir"), "dalterex-standins");
        standIns = CameraStandIns.startAll(root);
        System.out.println("stand-ins: cloud gateway at " + cloud.CloudServer.start().host);
        System.out.println("stand-ins: cameras (novatek, jieli) with cards under " + root);
    }

    // ---- activities ----

    void open(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
            if (resolved == null) {
                System.out.println("started (no activity for it): " + intent);
                return;
            }
            component = new ComponentName(resolved.activityInfo.packageName, resolved.activityInfo.name);
        }
        String name = component.getClassName();
        try {
            ActivityInfo info = app.getPackageManager().getActivityInfo(component, 0);
            if (info.targetActivity != null) {
                name = info.targetActivity; // activity-alias
            }
        } catch (Exception ignored) {
            // not declared in the manifest: start the class itself
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("started (not in the build): " + name);
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> c : stack) {
                c.get().finish();
            }
        }
        ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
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

    /** Runs what is due on the main thread, then opens started activities and closes finished ones. */
    void pump() throws Exception {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                open(next);
                changed = true;
            }
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                System.out.println("service started: " + service.getComponent());
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing() || c.get().isDestroyed()) {
                    stack.remove(i);
                    if (!c.get().isDestroyed()) {
                        c.pause().stop().destroy();
                    }
                    changed = true;
                    if (i == stack.size() && i > 0) {
                        ActivityController<? extends Activity> below = stack.get(i - 1);
                        below.restart().resume().visible();
                    }
                }
            }
            if (!changed) {
                return;
            }
        }
    }

    Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    String describeTop() {
        Activity a = top();
        return a == null ? "(no activity)" : a.getClass().getName();
    }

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
    @SuppressWarnings("unchecked")
    List<View> windows() throws Exception {
        Class<?> wmg = Class.forName("android.view.WindowManagerGlobal");
        Object global = wmg.getMethod("getInstance").invoke(null);
        Field views = wmg.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> all = new ArrayList<>((List<View>) views.get(global));
        all.removeIf(v -> v.getWindowVisibility() != View.VISIBLE && !v.isShown());
        return all;
    }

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

    void screen() throws Exception {
        System.out.println("activity: " + describeTop());
        List<View> roots = windows();
        for (int i = 0; i < roots.size(); i++) {
            System.out.println("window " + i + ":");
            print(roots.get(i), 1);
        }
    }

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
        sb.append(v.isShown() ? " shown" : " hidden");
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
        while (target != null && !target.isClickable()) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        (target != null ? target : v).performClick();
    }

    void type(String id, String text) throws Exception {
        View v = find(id);
        if (!(v instanceof EditText)) {
            throw new IllegalArgumentException("no text field: " + id);
        }
        v.requestFocus();
        ((EditText) v).setText(text);
    }

    void back() throws Exception {
        List<View> roots = windows();
        View root = roots.isEmpty() ? null : roots.get(roots.size() - 1);
        if (root == null) {
            throw new IllegalStateException("no window");
        }
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    // ---- PNG of the screen: each view's background, text and image box at its place ----

    void shot(File file) throws Exception {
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
                g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(8, (int) t.getTextSize())));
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
