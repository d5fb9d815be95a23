package callback;

/**
 * A callback that takes two untyped arguments.
 */
public interface BiCallback2 {
    void invoke(Object param1, Object param2);
}
