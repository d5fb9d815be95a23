/*
 * Factory for SemaphoreWaiter locks, with a default-argument bridge in Kotlin style and shared
 * marker symbols.
 */
package app.sync;

import kotlinx.coroutines.internal.Symbol;

public abstract class Mutexes {

    public static final SemaphoreWaiter createMutex(boolean locked) {
        return new CameraClientSet(locked);
    }

    public static SemaphoreWaiter createMutex$default(boolean locked, int mask, Object obj) {
        // Bit 0 of mask means locked was omitted and defaults to false: mask 1 gives an unlocked
        // mutex, while mask 0 keeps the given value.
        return createMutex((mask & 1) == 0 ? locked : false);
    }


    public static final Symbol NO_OWNER_MARKER = new Symbol("NO_OWNER");
    public static final Symbol ALREADY_LOCKED_MARKER = new Symbol("ALREADY_LOCKED_BY_OWNER");

    public static final Symbol noOwner() {
        return NO_OWNER_MARKER;
    }

}
