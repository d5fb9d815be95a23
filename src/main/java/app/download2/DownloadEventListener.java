/*
 * Contract through which a download task reports an integer event code together with itself.
 */
package app.download2;

public interface DownloadEventListener {
    void dispatch(int code, DownloadTask task);
}
