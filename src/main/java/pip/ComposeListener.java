package pip;

/**
 * Hears a picture-in-picture compose: start, progress (percent, time of the frame and length of
 * the first video, in microseconds), the output path at the end, or the error.
 */
public interface ComposeListener {
    void onStart();

    void onProgress(int progress, long currentTime, long totalTime);

    void onComplete(String outputPath);

    void onError(String message);
}
