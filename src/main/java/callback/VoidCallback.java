package callback;

/**
 * A callback without arguments or result.
 */
public interface VoidCallback {
    void invoke();
}
