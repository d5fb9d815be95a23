/*
 * Callback that receives the previous and current values of a boolean flag.
 */
package app.ui.listener;

public interface FlagListener {
    void onFlagsChanged(boolean previous, boolean current);
}
