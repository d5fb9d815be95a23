package app.transport.base;

/**
 * Callback for transfer progress and for received chunks of data.
 */
public interface ProgressListener {

    void onProgress(int pct);

    /**
     * Only the first len bytes of data are meaningful.
     */
    void onData(byte[] data, int len);
}
