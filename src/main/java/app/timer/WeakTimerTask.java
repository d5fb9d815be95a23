package app.timer;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

/**
 * Holds the target weakly so a scheduled timer does not keep it alive; once it is collected, run()
 * does nothing.
 */
public abstract class WeakTimerTask extends TimerTask {
    public WeakReference ref;

    public abstract void fire(Object target);

    public WeakTimerTask(Object target) {
        this.ref = new WeakReference<Object>(target);
    }

    public final void run() {
        // Read the reference once so the target cannot be cleared between the null check and
        // fire().
        Object ref = this.ref.get();
        if (ref != null) {
            fire(ref);
        }
    }
}
