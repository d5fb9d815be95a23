package upload;

/**
 * Progress of one upload that a cloud device makes on request: bytes so far, and how it ended.
 * isFinish is set once the device reports the upload as finished.
 */
public abstract class UploadCallback {
    public volatile boolean isFinish;

    public abstract void onUploadSize(long totalSize, long loadSize);

    public abstract void onError(Exception e);

    public abstract void onFinish();
}
