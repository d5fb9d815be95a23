package channels;

public interface ChannelIterator {
    /** Suspending call; takes the caller's continuation. */
    Object b(Ub.d_2 continuation);

    /**
     * Takes no continuation, unlike b, and returns an untyped element.
     */
    Object next();
}
