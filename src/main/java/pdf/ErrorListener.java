package pdf;

/**
 * PdfPageAdapter.Builder defaults to NoOpErrorListener, so a listener is present when none is set.
 */
public interface ErrorListener {
    /**
     * Called when an error occurs.
     */
    void onError(Throwable error);
}
