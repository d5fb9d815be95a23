/*
 * Marker interface that extends Listener and declares nothing of its own.
 */
package app.callbacks;

import listener.Listener;

public interface ExtendedListener extends Listener {
}
