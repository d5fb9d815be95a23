/*
 * Downloads the file's URL to savePath/name, creating the folder first and treating any non-2xx
 * status as failure. The body is copied in 32 KB blocks, updating the DownloadFile's progress and
 * speed fields before each event. Both the stop flag and any exception lead to the target file
 * being deleted. Listener calls come from whatever thread runs this task.
 */
package app.download2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one DownloadFile over HTTP into its folder and reports to the listener: 103 start,
 * 104 progress, 105 speed (once a second), then 100 success, 101 cancel or 102 fail.
 */
public class DownloadTask implements Runnable {
    public static final int CODE_SUCCESS = 100;
    public static final int CODE_CANCEL = 101;
    public static final int CODE_FAIL = 102;
    public static final int CODE_START = 103;
    public static final int CODE_PROGRESS = 104;
    public static final int CODE_SPEED = 105;

    private final DownloadFile file;
    private final DownloadEventListener listener;
    /**
     * Volatile because stop is called from another thread.
     */
    private volatile boolean stopped = false;

    public DownloadTask(DownloadFile file, DownloadEventListener listener) {
        this.file = file;
        this.listener = listener;
    }

    public DownloadFile getFile() {
        return file;
    }

    /** Ends the download at the next block; the partial file is removed. */
    public void stop() {
        // The flag is seen only between reads, so a blocked read can delay it up to the 10 s
        // timeout. An exception after stop is reported as cancel.
        stopped = true;
    }

    @Override
    public void run() {
        // Sent before anything else, even when the connection later fails.
        listener.dispatch(CODE_START, this);
        File target = new File(file.getSavePath(), file.getName());
        HttpURLConnection conn = null;
        try {
            File dir = target.getParentFile();
            // The result of mkdirs is ignored; a failure surfaces as an exception from
            // FileOutputStream and becomes a fail.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            conn = (HttpURLConnection) new URL(file.getUrl()).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() / 100 != 2) {
                throw new java.io.IOException("http " + conn.getResponseCode());
            }
            // This is -1 when the server sends no length. Progress events are then skipped, and
            // progress jumps to 100 on success.
            long total = conn.getContentLength();
            long done = 0;
            long bytesThisSecond = 0;
            long secondStart = System.currentTimeMillis();
            int lastPercent = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[32 * 1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    // Checked after a read, so the block just read is dropped.
                    if (stopped) {
                        break;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    bytesThisSecond += n;
                    if (total > 0) {
                        // Computed in long to avoid overflow, e.g. 5,000,000 of 20,000,000 bytes
                        // gives 25. An event fires only when the whole percent changes.
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            file.setProgress(percent);
                            listener.dispatch(CODE_PROGRESS, this);
                        }
                    }
                    long now = System.currentTimeMillis();
                    if (now - secondStart >= 1000) {
                        // Uses the real elapsed time, e.g. 3,000,000 bytes over 1,500 ms gives
                        // 2,000,000 per second. Speed updates only when a block arrives after a
                        // second has passed.
                        file.setSpeed(bytesThisSecond * 1000 / (now - secondStart));
                        listener.dispatch(CODE_SPEED, this);
                        bytesThisSecond = 0;
                        secondStart = now;
                    }
                }
            }
            // Success only when the stream reached its end without a stop.
            if (stopped) {
                target.delete();
                listener.dispatch(CODE_CANCEL, this);
            } else {
                file.setProgress(100);
                listener.dispatch(CODE_SUCCESS, this);
            }
        } catch (Exception e) {
            Logger.log(DownloadManager.TAG, "download fail " + file.getName() + ": " + e);
            target.delete();
            listener.dispatch(stopped ? CODE_CANCEL : CODE_FAIL, this);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
