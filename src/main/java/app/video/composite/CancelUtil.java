/*
 * Cancellation check for a composite listener; it ignores the listener and always returns false.
 */
package app.video.composite;

public abstract class CancelUtil {

    public  static boolean isCancelled(CompositeListener listener) {
        return false;
    }
}
