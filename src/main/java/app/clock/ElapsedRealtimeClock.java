/*
 * Clock whose now() returns Android's elapsed milliseconds since boot, deep sleep included.
 */
package app.clock;

import android.os.SystemClock;

public class ElapsedRealtimeClock implements Clock {
    @Override
    public long now() {
        return SystemClock.elapsedRealtime();
    }
}
