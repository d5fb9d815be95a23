package app.clock;

import app.inject.InstanceFactory;
import app.inject.Preconditions;

/**
 * Stateless factory shared through a single holder instance.
 */
public final class WallClockProvider implements InstanceFactory {

    /**
     * Returns a factory for the {@link WallClock}.
     *
     * @return the factory
     */
    public static WallClockProvider create() {
        // Every call returns the same instance.
        return InstanceHolder.getInstance();
    }

    /**
     * Provides a {@link Clock} for {@link WallClock}.
     *
     * @return the clock
     */
    public static Clock provideClock() {
        // Fails fast if the factory ever returns null, instead of passing null on.
        return (Clock) Preconditions.checkNotNull(ClockFactory.wallClock(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Clock get() {
        return provideClock();
    }

    public abstract static class InstanceHolder {

        public static final WallClockProvider INSTANCE = new WallClockProvider();

        public static WallClockProvider getInstance() { return INSTANCE;}

    }
}
