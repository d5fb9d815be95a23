package app.player2;

import android.graphics.Bitmap;

/**
 * A player that can hand out the frame it shows now, for the preview's snapshot.
 */
public interface CaptureMediaPlayer {
    Bitmap captureFrame();
}
