package callback;

/**
 * A function of one value (the binding class to inflate, a touch event to judge).
 */
public interface ViewBindingCallback {
    Object invoke(Object value);
}
