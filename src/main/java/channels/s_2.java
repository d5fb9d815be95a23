/*
 * Declares cancelling with an optional cause and iterating through a ChannelIterator.
 */
package channels;

import java.util.concurrent.CancellationException;

public interface s_2 {
    void a(CancellationException cause);

    ChannelIterator iterator();
}
