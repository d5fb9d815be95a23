package listener;

/**
 * Progress of one file upload to a camera: the total size when sending starts, the bytes sent so
 * far, the moment all bytes are out (before the camera answers), and how it ended.
 */
public interface UploadListener {

    void onStart(long totalSize);

    void onUploadSize(long uploadedSize);

    /**
     * All bytes have been sent; the camera's answer (onFinish or onUpError) still follows.
     */
    default void onUploadCompleted(String path) {
    }

    void onFinish(String path, String response);

    void onUpError(Exception e);
}
