/*
 * A timer task that holds its target only through a weak reference, so scheduling it does not keep
 * the target alive. Each run looks the target up and calls fire only while it still exists.
 */
package app.timer;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

public abstract class WeakTimerTask<T> extends TimerTask {
    public WeakReference<T> ref;

    public abstract void fire(T target);

    public WeakTimerTask(T target) {
        this.ref = new WeakReference<T>(target);
    }

    public final void run() {
        T ref = this.ref.get();
        if (ref != null) {
            fire(ref);
        }
    }
}
