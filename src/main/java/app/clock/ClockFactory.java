package app.clock;

/**
 * Each call returns a new clock instance.
 */
public abstract class ClockFactory {

    /**
     * The wall clock.
     *
     * @return the wall clock
     */
    public static Clock wallClock() {
        return new WallClock();
    }

    /**
     * The elapsed real time clock.
     *
     * @return the elapsed real time clock
     */
    public static Clock elapsedClock() {
        // Elapsed time counts from boot and keeps going in deep sleep.
        return new ElapsedRealtimeClock();
    }
}
