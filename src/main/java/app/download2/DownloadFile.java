package app.download2;

/**
 * One file to fetch: its name, the URL it comes from and the folder it is saved in, with the
 * progress (percent) and speed (bytes per second) of its download.
 */
public class DownloadFile {
    private final String name;
    private final String url;
    private final String savePath;
    private volatile float progress;
    private volatile long speed;

    public DownloadFile(String name, String url, String savePath) {
        this.name = name;
        this.url = url;
        this.savePath = savePath;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }
}
