/*
 * Drives DataTplViewLayout under Robolectric. Each test writes data files for a dummy video and
 * builds the overlay with overlay(), which binds the video's data, parses a JSON template and lays
 * the overlay over an IjkMediaTexturePlayer surface. The test then finds the widgets the template
 * produced with find() and reads their fields. The fields valid and player carry overlay()'s
 * results back to the calling test. Every test calls CloudJobs.startApp() first, and stop() ends
 * it afterwards; the last test checks instead that RtTplDataSource picks up a GpsFix posted on the
 * EventBus.
 */
package com.dalterex.base.fw.gpstpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.api.CloudJobs;
import app.ar.datasource.RtTplDataSource;
import app.config3.DataStyleTemplate;
import app.ijkplayer.IjkMediaTexturePlayer;
import app.player.BasePlayer;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.base.fw.gpstpl.widget.GyroEventWidget;
import com.dalterex.base.fw.gpstpl.widget.GyroTrackWidget;
import com.dalterex.base.fw.gpstpl.widget.SpeedWidget;
import exif.GpsFix;
import gyro.GyroUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Data overlay: a recorded video's track (stored by the GPS extraction under the video's name)
 * feeds the widgets of a data template laid over the player's picture; the gyro track kept for a
 * video feeds the gyro event (type 8) and gyro track (type 9) widgets.
 */
@RunWith(RobolectricTestRunner.class)
public class DataTplViewLayoutTest {
    /**
     * A template with a single ui entry of widget_type 4, the entry the first test finds as a
     * SpeedWidget; like GYRO_TPL, it is parsed by DataStyleTemplate.parseTemplate.
     */
    private static final String TPL = "{\"name\":\"Sport\",\"code\":\"t4speed\",\"cover\":\"c.png\",\"ui\":["
            + "{\"widget_type\":4,\"key\":\"speed\",\"name\":\"Speed\",\"frame\":\"100#200#400#300\",\"sub_type\":0,\"text_a_size\":60}]}";

    private static final String GYRO_TPL = "{\"name\":\"Gyro\",\"code\":\"t8gyro\",\"cover\":\"c.png\",\"ui\":["
            // No text box sizes: StyleUtils.fitTextSize grows the text until its bounds fill the box, and
            // Robolectric's text bounds stay empty.
            + "{\"widget_type\":8,\"key\":\"event\",\"frame\":\"0#0#600#400\"},"
            + "{\"widget_type\":9,\"key\":\"track\",\"frame\":\"600#0#400#400\",\"width_line\":4}]}";

    /**
     * Depth-first search of the view tree. It returns v itself when it has the type, and otherwise
     * the first match among its children in child order. It returns null when nothing matches, and
     * a view that is not a ViewGroup simply fails the loop condition. The tests rely on that null
     * to prove a widget is absent.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T w = find(((ViewGroup) v).getChildAt(i), type);
            if (w != null) return w;
        }
        return null;
    }

    /**
     * Result of the last bindVideoSource call: the tests read index 1 as the GPS flag and index 0
     * as the gyro flag.
     */
    private boolean[] valid;
    /**
     * Kept so that a later setDataTpl call can be given the same player the overlay was first set
     * up with.
     */
    private BasePlayer player;

    /** The template laid over a player's picture, fed by the data kept for the video (valid: what bindVideoSource found). */
    private DataTplViewLayout overlay(Activity screen, File video, String template) throws Exception {
        DataTplViewLayout overlay = new DataTplViewLayout(screen);
        valid = overlay.bindVideoSource(video.getPath(), null);
        DataStyleTemplate tpl = new DataStyleTemplate(screen.getFilesDir().getPath());
        tpl.parseTemplate(new JSONObject(template));
        player = new IjkMediaTexturePlayer(new com.dalterex.libs.video.mc.ai.VideoGLSurfaceView(screen), screen);
        FrameLayout root = new FrameLayout(screen);
        // Player surface and overlay share one 1280 by 720 FrameLayout. The overlay is added
        // second, and FrameLayout draws later children on top, so the overlay lies over the
        // picture.
        root.addView(player.surfaceView, new FrameLayout.LayoutParams(1280, 720));
        root.addView(overlay, new FrameLayout.LayoutParams(1280, 720));
        screen.setContentView(root);
        overlay.setDataTpl(tpl, player);
        overlay.setVisibility(View.VISIBLE);
        // Two seconds of main-looper time let any main-thread work queued by setDataTpl and the
        // data binding run before the tests look at the widgets.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return overlay;
    }

    @After
    public void stop() {
        // Pairs with the CloudJobs.startApp() call at the start of each test, so no test leaves
        // the app running for the next one.
        CloudJobs.stopApp();
    }

    @Test
    public void recordedTrackDrivesTheTemplateWidgetsOverThePlayer() throws Exception {
        CloudJobs.startApp();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        File video = new File(screen.getFilesDir(), "20240315_081500_F.MP4");
        // The video is 1024 zero bytes; the test only needs a file to exist at that path.
        Files.write(video.toPath(), new byte[1024]);
        VTrack track = new VTrack(video.getPath());
        // VTrack.localUrl is where the track for this video is kept. Its directory is made first
        // because Files.write throws NoSuchFileException when the parent is missing.
        new File(track.localUrl).getParentFile().mkdirs();
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            lines.add(String.format(Locale.ENGLISH, "2024/03/15 08:15:%02d N:%.6f E:120.500000 %d.00 km/h - - - A:0.0 H:12.0 -",
                    i, 30.25 + 0.0001 * i, 36 + i));
        }
        Files.write(new File(track.localUrl).toPath(), lines, StandardCharsets.UTF_8);

        DataTplViewLayout overlay = overlay(screen, video, TPL);
        assertTrue("gps data", valid[1]);

        SpeedWidget speed = find(overlay, SpeedWidget.class);
        assertNotNull("speed widget built from the template", speed);
        assertEquals(36f, speed.speed, 0.01f);
    }

    @Test
    public void keptGyroTrackDrivesTheGyroWidgets() throws Exception {
        CloudJobs.startApp();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        File video = new File(screen.getFilesDir(), "20240316_093000_F.MP4");
        Files.write(video.toPath(), new byte[1024]);
        File raw = new File(screen.getFilesDir(), "gyro.txt");
        try (FileWriter w = new FileWriter(raw)) {
            for (int i = 0; i < 500; i++) {
                // 500 samples of six numbers each. Only the last column changes: it is 0.4 for
                // samples 150 to 349 (200 samples) and 0 everywhere else.
                w.write("2.0 1.5 9.8 0.01 0.02 " + (i >= 150 && i < 350 ? 0.4f : 0f) + "\n");
            }
        }
        long start = 1710490500000L;
        // parseGyroFile keeps the parsed track under StorageMgr.USER_AR_PATH with the video's
        // name, and the overlay then reports it through valid[0].
        assertTrue(GyroUtils.parseGyroFile(StorageMgr.USER_AR_PATH, raw.getPath(), video.getName(), start));

        DataTplViewLayout overlay = overlay(screen, video, GYRO_TPL);
        assertTrue("gyro data", valid[0]);

        GyroTrackWidget track = find(overlay, GyroTrackWidget.class);
        // One x value per input line, so all 500 samples survive parsing, and the highlight starts
        // at index 0.
        assertEquals(500, track.xValues.length);
        assertEquals(0, track.highlightIndex);
        GyroEventWidget events = find(overlay, GyroEventWidget.class);
        // The event widget's start text is the start value given to parseGyroFile, formatted with
        // this pattern in the default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(start), events.startTimeText);
        // Drawing onto a real bitmap-backed canvas runs both widgets' draw code, and headerShown
        // is read afterwards to confirm that the event widget drew its header.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1000, 400, Bitmap.Config.ARGB_8888));
        track.draw(canvas);
        events.draw(canvas);
        assertTrue("header drawn", events.headerShown);
    }

    @Test
    public void aNewTemplateIsBuiltInPlaceOfTheOldOne() throws Exception {
        CloudJobs.startApp();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        File video = new File(screen.getFilesDir(), "20240317_101500_F.MP4");
        Files.write(video.toPath(), new byte[1024]);
        DataTplViewLayout overlay = overlay(screen, video, TPL);
        assertNotNull(find(overlay, SpeedWidget.class));

        DataStyleTemplate gyro = new DataStyleTemplate(screen.getFilesDir().getPath());
        gyro.parseTemplate(new JSONObject(GYRO_TPL));
        overlay.setDataTpl(gyro, player); // the player's screen shows the next video in another template
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the new template's widgets", find(overlay, GyroTrackWidget.class));
        // Shows that setDataTpl removes the previous template's widgets instead of adding the new
        // ones beside them.
        assertNull("the old template's widgets are gone", find(overlay, SpeedWidget.class));
    }

    @Test
    public void liveSourceTakesTheCameraGpsFixFromTheBus() throws Exception {
        CloudJobs.startApp();
        // The source is built before the post because EventBus.post is not sticky, so a subscriber
        // has to be in place before the message is sent.
        RtTplDataSource live = new RtTplDataSource(new Device(), null);
        GpsFix fix = new GpsFix();
        EventBus.getDefault().post(new CameraEBusMsg<>(265729, fix));
        // Waits at most 50 × 100 ms = 5 s and stops as soon as latestFix is set, since the
        // delivery may happen on another thread.
        for (int i = 0; i < 50 && live.latestFix == null; i++) {
            Thread.sleep(100);
        }
        // After reset, the source must still hold the very same GpsFix object that was posted.
        live.reset();
        assertSame(fix, live.latestFix);
    }
}
