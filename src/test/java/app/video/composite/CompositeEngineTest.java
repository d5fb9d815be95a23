package app.video.composite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import app.media.MediaProbe;
import app.transition.TransitionType;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;

import devices.Mp4ClipWriter;

import media.resample.SurfaceDecoder;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompositeEngineTest {

    /** Two camera clips composed as make-same does, 2 s of each with a fade from the first into the second: a 3.5 s MP4. */
    @Test
    public void twoClipsWithAFadeMakeAnMp4OfTheCompositeLength() throws Exception {
        VideoSegment.Builder builder = twoClips(2_000_000L, 2_000_000L, 500_000L, 1f);
        String[] made = new String[1];
        long[] lengthUs = new long[1];
        Exception[] error = new Exception[1];
        CompositeEngine engine = new CompositeEngine(builder);
        engine.setListener(new CompositeListener() {
            @Override public boolean isInterrupt() { return false; }
            @Override public void onProgress(int progress) { }
            @Override public void onComplete(String outputPath, long durationUs) { made[0] = outputPath; lengthUs[0] = durationUs; }
            @Override public void onError(Exception e) { error[0] = e; }
        });

        engine.start();

        assertNull(error[0]);
        assertEquals(builder.outputPath, made[0]);
        assertEquals(3_500_000L, lengthUs[0]);
        try (IsoFile mp4 = new IsoFile(made[0])) {
            MovieHeaderBox mvhd = mp4.getMovieBox().getMovieHeaderBox();
            assertEquals(lengthUs[0], mvhd.getDuration() * 1_000_000L / mvhd.getTimescale(), 2 * 33_334L);
        }
    }

    /** The picture-in-picture compose's small pane, at a time between two of its frames, shows the frame before it. */
    @Test
    public void pipSmallPaneShowsTheFrameAtOrBeforeTheTime() throws Exception {
        File clip = Files.createTempFile("pip", ".mp4").toFile(); // one frame a second
        Files.write(clip.toPath(), Mp4ClipWriter.clip(1_700_000_000_000L, 0, Mp4ClipWriter.Gps.NOVATEK));
        SurfaceDecoder small = new SurfaceDecoder(clip.getPath());
        try {
            assertTrue(small.advanceTo(1_500_000L));
            assertEquals(1_000_000L, small.frameTimeUs);
        } finally {
            small.release();
        }
    }

    /** A 0.5 s clip, then a whole 10 s clip (duration 0) at speed 10: the progress runs over 0.5 s + 1 s, half at 0.75 s. */
    @Test
    public void progressCountsAWholeClipByItsOwnLength() throws Exception {
        VideoSegment.Builder builder = twoClips(500_000L, 0, 0, 10f);
        long[] halfwayUs = {-1};
        CompositeEngine engine = new CompositeEngine(builder);
        engine.setListener(new CompositeListener() {
            @Override public boolean isInterrupt() { return false; }
            @Override public void onProgress(int progress) { if (progress >= 50 && halfwayUs[0] < 0) halfwayUs[0] = engine.encodeTimeUs; }
            @Override public void onComplete(String outputPath, long durationUs) { }
            @Override public void onError(Exception e) { }
        });

        engine.start();

        assertEquals(750_000L, halfwayUs[0], 34_000L);
    }

    /** Two camera clips to compose: the first with its length and fade, the second with its length and speed. */
    private static VideoSegment.Builder twoClips(long firstUs, long secondUs, long fadeUs, float secondSpeed) throws Exception {
        File dir = Files.createTempDirectory("compose").toFile();
        VideoSegment.Builder builder = new VideoSegment.Builder(new File(dir, "made.mp4").getPath());
        builder.width = 1920;
        builder.height = 1080;
        builder.bitrate = 6291456;
        builder.frameRate = 30;
        for (int i = 0; i < 2; i++) {
            File clip = new File(dir, "clip" + i + ".mp4");
            Files.write(clip.toPath(), Mp4ClipWriter.clip(1_700_000_000_000L, i, Mp4ClipWriter.Gps.NOVATEK));
            builder.addSegment(new VideoSegment(MediaProbe.probe(clip.getPath()), i == 0 ? firstUs : secondUs, TransitionType.FADE, i == 0 ? fadeUs : 0, i == 0 ? 1f : secondSpeed));
        }
        return builder;
    }
}
