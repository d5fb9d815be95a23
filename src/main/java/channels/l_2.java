/*
 * Cancels a channel after consumption. A null cause is passed on as null, a CancellationException
 * is passed as is, and any other Throwable is wrapped with a consumer-failed message.
 */
package channels;

import java.util.concurrent.CancellationException;

import lc.h0_2;

public abstract class l_2 {
    public static final void a(s_2 channel, Throwable cause) {
        CancellationException cancelCause = null;
        if (cause != null) {
            if (cause instanceof CancellationException) {
                cancelCause = (CancellationException) cause;
            }
            if (cancelCause == null) {
                cancelCause = h0_2.a("Channel was consumed, consumer had failed", cause);
            }
        }
        channel.a(cancelCause);
    }
}
