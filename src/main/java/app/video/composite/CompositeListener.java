/*
 * Callbacks the composite engine polls for interruption and uses to report progress, completion
 * and errors.
 */
package app.video.composite;

public interface CompositeListener {
    boolean isInterrupt();

    void onProgress(int progress);

    void onComplete(String outputPath, long durationUs);

    void onError(Exception e);
}
