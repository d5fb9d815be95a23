package pdf;

/**
 * Null-object implementation of ErrorListener that ignores all errors.
 * Used as the default when no error listener is provided.
 */
public class NoOpErrorListener implements ErrorListener {
    /**
     * Errors are dropped silently; failures go unreported unless another listener is set.
     */
    @Override
    public void onError(Throwable error) {

    }
}
