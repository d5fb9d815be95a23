package com.dalterex.base.fw.gpstpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.api.CloudJobs;
import app.config3.DataStyleTemplate;
import app.ijkplayer.IjkMediaTexturePlayer;
import app.player.BasePlayer;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.base.fw.gpstpl.widget.SpeedWidget;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Data overlay: a recorded video's track (stored by the GPS extraction under the video's name)
 * feeds the widgets of a data template laid over the player's picture.
 */
@RunWith(RobolectricTestRunner.class)
public class DataTplViewLayoutTest {
    private static final String TPL = "{\"name\":\"Sport\",\"code\":\"t4speed\",\"cover\":\"c.png\",\"ui\":["
            + "{\"widget_type\":4,\"key\":\"speed\",\"name\":\"Speed\",\"frame\":\"100#200#400#300\",\"sub_type\":0,\"text_a_size\":60}]}";

    private static SpeedWidget findSpeed(View v) {
        if (v instanceof SpeedWidget) return (SpeedWidget) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SpeedWidget w = findSpeed(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @After
    public void stop() {
        CloudJobs.stopApp();
    }

    @Test
    public void recordedTrackDrivesTheTemplateWidgetsOverThePlayer() throws Exception {
        CloudJobs.startApp();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        File video = new File(screen.getFilesDir(), "20240315_081500_F.MP4");
        Files.write(video.toPath(), new byte[1024]);
        VTrack track = new VTrack(video.getPath());
        new File(track.localUrl).getParentFile().mkdirs();
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            lines.add(String.format(Locale.ENGLISH, "2024/03/15 08:15:%02d N:%.6f E:120.500000 %d.00 km/h - - - A:0.0 H:12.0 -",
                    i, 30.25 + 0.0001 * i, 36 + i));
        }
        Files.write(new File(track.localUrl).toPath(), lines, StandardCharsets.UTF_8);

        DataTplViewLayout overlay = new DataTplViewLayout(screen);
        boolean[] valid = overlay.bindVideoSource(video.getPath(), null);
        assertTrue("gps data", valid[1]);

        DataStyleTemplate tpl = new DataStyleTemplate(screen.getFilesDir().getPath());
        tpl.parseTemplate(new JSONObject(TPL));
        BasePlayer player = new IjkMediaTexturePlayer(new com.dalterex.libs.video.mc.ai.VideoGLSurfaceView(screen), screen);
        FrameLayout root = new FrameLayout(screen);
        root.addView(player.surfaceView, new FrameLayout.LayoutParams(1280, 720));
        root.addView(overlay, new FrameLayout.LayoutParams(1280, 720));
        screen.setContentView(root);
        overlay.setDataTpl(tpl, player);
        overlay.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        SpeedWidget speed = findSpeed(overlay);
        assertNotNull("speed widget built from the template", speed);
        assertEquals(36f, speed.speed, 0.01f);
    }
}
