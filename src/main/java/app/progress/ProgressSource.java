/*
 * Contract for a sized source of items that also receives progress and error callbacks.
 */
package app.progress;

public interface ProgressSource {
    Object next();
    int size();
    void onProgress(float progress);
    void onError(Throwable error);
}
