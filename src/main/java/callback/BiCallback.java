package callback;

/**
 * A callback that takes two typed arguments.
 */
public interface BiCallback<T, U> {
    void invoke(T t, U u);
}
