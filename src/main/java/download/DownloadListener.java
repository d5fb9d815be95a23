package download;

import app.error.CodedException;

/**
 * Progress of one file download: started with the total size, bytes so far, and how it ended
 * (finished, stopped on request, failed). isInterrupt is polled during the transfer; returning
 * true asks the download to stop.
 */
public interface DownloadListener {
    void onStart(long totalSize);

    void onDownloadSize(long downloadSize);

    default void onDownloadPercent(float percent) {
    }

    void onFinish(String localPath);

    void onStopped(String url, String localPath);

    void onDownError(CodedException error, String path);

    boolean isInterrupt();
}
