package app.transport.base;

/**
 * Callback for transfer progress and for received chunks of data.
 */
public interface ProgressListener {

    /**
     * Listeners that only take data chunks need not handle progress.
     */
    default void onProgress(int pct) {
    }

    /**
     * Only the first len bytes of data are meaningful.
     */
    void onData(byte[] data, int len);
}
