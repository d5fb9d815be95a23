/*
 * Callbacks a presenter uses to report readiness, errors, buffering, cache progress and URLs.
 */
package player;

public interface PlayerView {
    public void onReady();

    void onError(int code);

    void onBuffering();

    void onCacheFull();

    void onStopped();

    void onUrlReady(String url);

    void onProgress(int progress);
}
