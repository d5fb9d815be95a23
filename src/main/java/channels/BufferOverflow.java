package channels;

/**
 * A buffer overflow strategy specifies what to do when an element is added to a buffer
 * that is already full.
 */
public enum BufferOverflow {
    SUSPEND,
    DROP_OLDEST,
    DROP_LATEST;

    /**
     * Returns a new array on each call, in declaration order.
     */
    public static final BufferOverflow[] a() {
        return new BufferOverflow[] {
            SUSPEND,
            DROP_OLDEST,
            DROP_LATEST
        };
    }
}
