// The phone's media retriever under Robolectric (host side, not part of the app): as a phone's MediaMetadataRetriever
// reads the video file it is given, this reads an MP4's length and picture size from the file's movie and track headers
// and hands them to Robolectric's retriever, which answers with what is registered for the path; a frame asked of a
// video with a picture size is a plain bitmap of that size (scaled ones keep its shape), as the stand-in clips hold no
// real picture. Registered in src/test/resources/robolectric.properties, so tests and the start command share it.
package com.dalterex.app.phone;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieBox;
import com.coremedia.iso.boxes.TrackBox;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

@Implements(MediaMetadataRetriever.class)
public class PhoneMediaRetriever extends ShadowMediaMetadataRetriever {

    @Implementation
    @Override
    protected void setDataSource(String path) {
        read(path);
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected Bitmap getFrameAtTime() {
        return frame(super.getFrameAtTime(), 0, 0);
    }

    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        return frame(super.getFrameAtTime(timeUs, option), 0, 0);
    }

    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option, MediaMetadataRetriever.BitmapParams params) {
        return frame(super.getFrameAtTime(timeUs, option, params), 0, 0);
    }

    @Implementation
    @Override
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight) {
        return frame(super.getScaledFrameAtTime(timeUs, option, dstWidth, dstHeight), dstWidth, dstHeight);
    }

    @Implementation
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight,
                                          MediaMetadataRetriever.BitmapParams params) {
        return getScaledFrameAtTime(timeUs, option, dstWidth, dstHeight);
    }

    /** A registered frame, else a plain one of the video's picture size (fitted into dstWidth x dstHeight when given). */
    private Bitmap frame(Bitmap registered, int dstWidth, int dstHeight) {
        String w = extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String h = extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        if (registered != null || w == null || h == null) {
            return registered;
        }
        int width = Integer.parseInt(w);
        int height = Integer.parseInt(h);
        if (dstWidth > 0 && dstHeight > 0) {
            float scale = Math.min((float) dstWidth / width, (float) dstHeight / height);
            width = Math.max(1, Math.round(width * scale));
            height = Math.max(1, Math.round(height * scale));
        }
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /** An MP4 file (an "ftyp" box first) at path: its duration (ms) and its video track's width and height. */
    private static void read(String path) {
        File file = new File(path);
        byte[] head = new byte[8];
        try (InputStream in = new FileInputStream(file)) {
            if (in.read(head) < 8 || !"ftyp".equals(new String(head, 4, 4, "US-ASCII"))) {
                return;
            }
        } catch (IOException e) {
            return; // no such file: the retriever answers nothing
        }
        try (IsoFile mp4 = new IsoFile(path)) {
            MovieBox movie = mp4.getMovieBox();
            if (movie == null) {
                return;
            }
            long ms = movie.getMovieHeaderBox().getDuration() * 1000 / movie.getMovieHeaderBox().getTimescale();
            addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
            for (TrackBox track : movie.getBoxes(TrackBox.class)) {
                if (track.getTrackHeaderBox().getWidth() > 0) {
                    addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf((int) track.getTrackHeaderBox().getWidth()));
                    addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf((int) track.getTrackHeaderBox().getHeight()));
                    break;
                }
            }
        } catch (IOException | RuntimeException e) {
            // a damaged file: the retriever answers nothing
        }
    }
}
