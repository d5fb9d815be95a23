package result;

import app.error.CodedException;
import download.DownloadListener;

/**
 * Download listener for a blocking download that only needs to know whether the file arrived:
 * onFinish marks the holder successful, a stop or an error leaves it unsuccessful.
 */
public class ResultListener implements DownloadListener {
    public final ResultHolder holder;

    public ResultListener(ResultHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onStart(long totalSize) {
    }

    @Override
    public void onDownloadSize(long downloadSize) {
    }

    @Override
    public void onFinish(String localPath) {
        holder.success = true;
    }

    @Override
    public void onStopped(String url, String localPath) {
        holder.success = false;
    }

    @Override
    public void onDownError(CodedException error, String path) {
        holder.success = false;
    }

    @Override
    public boolean isInterrupt() {
        return false;
    }
}
