/*
 * Delegates cancel-on-consume to l_2.a and keeps the default close message text.
 */
package channels;

/**
 * Channel utility functions.
 */
public abstract class k_2 {

    public static final void a(s_2 channel, Throwable cause) {
        l_2.a(channel, cause);
    }

    public static final String DEFAULT_CLOSE_MESSAGE = "Channel was closed";
}
