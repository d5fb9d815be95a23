/*
 * Clock whose now() returns System.currentTimeMillis, milliseconds since the Unix epoch.
 */
package app.clock;

public class WallClock implements Clock {
    @Override
    public long now() {
        return System.currentTimeMillis();
    }
}
