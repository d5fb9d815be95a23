/*
 * Declares a callback that receives two untyped arguments in one invocation.
 */
package callback;

public interface BiCallback2 {
    void invoke(Object first, Object second);
}
