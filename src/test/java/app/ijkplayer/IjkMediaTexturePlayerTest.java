/*
 * Builds a texture player on a GL surface view and drives it through Robolectric's main looper.
 * The first test writes a 1 KB file and registers retriever metadata for its path. It hands the
 * player that path and idles the looper until the player reports playing. It then checks what the
 * player read and advances looper time by the clip's length to reach the end state. The second
 * test hangs the player on the playback controller and checks what the controller's mute changes
 * on it.
 */
package app.ijkplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.player.BasePlayer.PlayerState;

import com.dalterex.base.widget.player.common.CommonVideoPlayControllerView;
import com.dalterex.libs.video.mc.ai.VideoGLSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** Job 1.G: play a local video file through the texture player on the ijkplayer stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IjkMediaTexturePlayerTest {

    @Test
    public void localFilePreparesPlaysForItsDurationAndCompletes() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // The bytes are never parsed; the file only has to exist at the path the metadata and the
        // player share.
        File clip = new File(context.getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[1024]);
        }
        // Robolectric's retriever reads no container; it answers what the file holds.
        String path = clip.getAbsolutePath();
        // Metadata is keyed by this exact absolute path string, so the player must be given the
        // same string; the duration is in milliseconds.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");

        IjkMediaTexturePlayer player = new IjkMediaTexturePlayer(new VideoGLSurfaceView(context), context);
        // This is the only call that hands the player the path before the wait loop, and it is
        // expected to return 0.
        assertEquals(0, player.getIntConfig(path, 0));
        // At most 500 passes of idle plus a 10 ms sleep, about 5 s, stopping once the player
        // reports playing; the sleep gives other threads time to post work that idle then runs.
        for (int i = 0; i < 500 && player.getState() != PlayerState.PLAYER_PLAYING; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Failing here means the loop ran out before playback started.
        assertEquals(PlayerState.PLAYER_PLAYING, player.getState());
        // The cached position is expected to equal the 3000 ms duration registered above.
        assertEquals(3000, player.getCachedPosition());
        assertEquals(1280, player.videoWidth);
        assertEquals(720, player.videoHeight);

        // Advances the paused looper clock by the clip's 3 s and runs what falls due, so the end
        // is reached without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(PlayerState.PLAYER_END, player.getState());
        assertEquals(0, player.getPosition());
    }

    /** The playback controls' mute (the speed grid mutes at 4x) silences the player and leaves its looping alone. */
    @Test
    public void controllersMuteSilencesThePlayer() {
        Context context = ApplicationProvider.getApplicationContext();
        IjkMediaTexturePlayer player = new IjkMediaTexturePlayer(new VideoGLSurfaceView(context), context);
        CommonVideoPlayControllerView controller = new CommonVideoPlayControllerView(context);
        // Assigning the field directly makes the controller's mute act on this player.
        controller.mediaPlayer = player;

        controller.setMute(true);

        assertTrue(player.muted);
        assertFalse(player.looping);
    }
}
