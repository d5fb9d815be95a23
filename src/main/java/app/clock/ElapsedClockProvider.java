package app.clock;

import app.inject.InstanceFactory;
import app.inject.Preconditions;

/**
 * Stateless factory shared through a single holder instance.
 */
public final class ElapsedClockProvider implements InstanceFactory {

    /**
     * Returns a factory for the {@link ElapsedRealtimeClock}.
     *
     * @return the factory
     */
    public static ElapsedClockProvider create() {
        // Every call returns the same instance.
        return InstanceHolder.getInstance();
    }

    /**
     * Provides a {@link Clock} for {@link ElapsedRealtimeClock}.
     *
     * @return the clock
     */
    public static Clock provideClock() {
        // Fails fast if the factory ever returns null, instead of passing null on.
        return (Clock) Preconditions.checkNotNull(ClockFactory.elapsedClock(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Clock get() {
        return provideClock();
    }

    public abstract static class InstanceHolder {

        public static final ElapsedClockProvider INSTANCE = new ElapsedClockProvider();

        public static ElapsedClockProvider getInstance() { return INSTANCE;}

    }
}
