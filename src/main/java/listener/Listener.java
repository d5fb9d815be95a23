/*
 * Four string callbacks: a start event, messages, errors and a result.
 */
package listener;

public interface Listener {
    void onStart();

    void onMessage(String message);

    void onError(String error);

    void onResult(String result);
}
