package com.dalterex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalterex.app.ui.activity.MainActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ui.dialog.PrivacyPolicyDialog;

/**
 * The ways in from the start on a phone of 360 x 740 dp with its own graphics: the consent, the main screen's tabs and what
 * each of their controls opens. On each screen every shown control and text has a size, lies on the screen and a finger
 * on a control reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    private final List<String> faults = new ArrayList<>();

    @Test
    public void everyControlFromTheStartHasASizeLiesOnTheScreenAndTakesATouch() throws Exception {
        AppLaunch.phone();
        AppLaunch.splash();
        check("consent");
        touch(((PrivacyPolicyDialog) ShadowDialog.getLatestDialog()).agreeButton);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, AppLaunch.awaitStarted(20_000)).setup();
        ViewGroup strip = main.get().findViewById(R.id.tabs);
        for (int tab = 0; tab < strip.getChildCount(); tab++) {
            closeWindowsAbove(main.get());
            touch(strip.getChildAt(tab));
            assertEquals(tab, main.get().viewPager.getCurrentItem());
            String name = "tab " + tab;
            check(name);
            for (View control : controls(main.get().getWindow().getDecorView())) {
                if (!onScreen(control) || control.getParent() == strip) {
                    continue;
                }
                int windows = roots().size();
                touch(control);
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(main.get().getPackageName())) {
                    Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    ActivityController<? extends Activity> opened = Robolectric.buildActivity(screen, next).setup();
                    check(name + " > " + describe(control) + " > " + screen.getSimpleName());
                    opened.pause().stop().destroy();
                } else if (roots().size() > windows) {
                    check(name + " > " + describe(control));
                }
                closeWindowsAbove(main.get());
            }
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** Every shown view of the top window that the code uses (a word, a picture or a click) has a size and lies on the screen; each control takes a finger. */
    private void check(String screen) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = top();
        int width = root.getResources().getDisplayMetrics().widthPixels, height = root.getResources().getDisplayMetrics().heightPixels;
        for (View v : shown(root, new ArrayList<>())) {
            boolean used = v.isClickable() || v instanceof TextView && ((TextView) v).getText().length() > 0
                    || v instanceof ImageView && ((ImageView) v).getDrawable() != null;
            if (!used || scrolls(v)) {
                continue;
            }
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            if (v.getWidth() == 0 || v.getHeight() == 0) {
                faults.add(screen + ": " + describe(v) + " is 0 px");
            } else if (at[0] < 0 || at[1] < 0 || at[0] + v.getWidth() > width + 1 || at[1] + v.getHeight() > height + 1) {
                faults.add(screen + ": " + describe(v) + " is off the screen at " + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight());
            } else if (v.isClickable() && v.isEnabled() && !reached(v)) {
                faults.add(screen + ": " + describe(v) + " is covered, a finger on it does not reach it");
            }
        }
    }

    /** A finger put on the middle of v presses v or a control inside it, then lifts off without a click. */
    private boolean reached(View v) {
        press(v, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // a press inside a scrolling parent shows after the tap timeout
        boolean pressed = pressedIn(v);
        press(v, MotionEvent.ACTION_CANCEL);
        return pressed;
    }

    private static boolean pressedIn(View v) {
        if (v.isPressed()) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (pressedIn(((ViewGroup) v).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** A tap by a finger on the middle of v, through its window, as the phone delivers it. */
    private static void touch(View v) {
        press(v, MotionEvent.ACTION_DOWN);
        press(v, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = v.getRootView();
        for (int frame = 0; frame < 2; frame++) { // the frames in which a page or a list scrolls to its place
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    private static void press(View v, int action) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0);
        v.getRootView().dispatchTouchEvent(e);
        e.recycle();
    }

    /** Whether v lies in a list, a page, a pull-to-refresh or a scrolling view, whose content goes beyond the screen by design. */
    private static boolean scrolls(View v) {
        for (ViewParent p = v.getParent(); p != null; p = p.getParent()) {
            if (p instanceof ScrollView || p instanceof NestedScrollView || p instanceof HorizontalScrollView || p instanceof AbsListView
                    || p instanceof RecyclerView || p instanceof ViewPager || p instanceof SmartRefreshLayout) {
                return true;
            }
        }
        return false;
    }

    private static boolean onScreen(View v) {
        Rect seen = new Rect();
        return v.isShown() && v.getGlobalVisibleRect(seen) && seen.left < v.getResources().getDisplayMetrics().widthPixels;
    }

    /** The shown clickable views under root. */
    private static List<View> controls(View root) {
        List<View> all = shown(root, new ArrayList<>());
        all.removeIf(v -> !v.isClickable() || !v.isEnabled());
        return all;
    }

    private static List<View> shown(View v, List<View> into) {
        if (v.isShown()) {
            into.add(v);
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                shown(((ViewGroup) v).getChildAt(i), into);
            }
        }
        return into;
    }

    private static String describe(View v) {
        String id = StartDriver.idName(v);
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        return v.getClass().getSimpleName() + (id == null ? "" : " " + id) + text;
    }

    /** The topmost window's root view. */
    private static View top() throws Exception {
        List<View> roots = roots();
        return roots.get(roots.size() - 1);
    }

    /** Closes the dialogs and popups over the activity's window, as back on each does. */
    private static void closeWindowsAbove(Activity activity) throws Exception {
        WindowManager wm = activity.getWindowManager();
        for (View root : roots()) {
            if (root != activity.getWindow().getDecorView() && root.isAttachedToWindow()) {
                wm.removeViewImmediate(root);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown windows' root views, in the order they were added. */
    private static List<View> roots() throws Exception {
        List<View> all = StartDriver.roots();
        all.removeIf(v -> !v.isShown());
        return all;
    }
}
