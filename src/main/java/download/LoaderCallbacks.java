package download;

/**
 * Callbacks of FileBlockDownloadLoader, the block-wise cache download of a played file.
 */
public final class LoaderCallbacks {

    private LoaderCallbacks() {
    }

    /** Told when a block of the file cannot be loaded. */
    public interface BufferRefreshCallback {
        void onLoadError();
    }

    /** Progress of the playback fed by the loader; no member is called. */
    public interface PlayCallback {
    }
}
