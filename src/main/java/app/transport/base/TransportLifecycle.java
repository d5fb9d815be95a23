/*
 * Callback pair for a transport's start and stop events.
 */
package app.transport.base;

public interface TransportLifecycle {

    void onStart();

    void onStop();
}
