package callback;

/**
 * A callback that receives one value (a countdown second, a result, a progress step).
 */
public interface CheckTrackAction<T> {
    void invoke(T value);
}
