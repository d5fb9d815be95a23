/*
 * Chooses between b_2 and o_2 from the capacity and the overflow strategy; b is the defaulting
 * overload that resolves omitted arguments and then calls a.
 */
package channels;

/**
 * Creates a channel for the given capacity (-2, -1, 0, Integer.MAX_VALUE or a buffer size)
 * and overflow strategy.
 */
public abstract class g_2 {
    public static final d_2 a(int capacity, BufferOverflow onBufferOverflow, dc.l_2 onUndeliveredElement) {
        b_2 bufferedChannel;
        if (capacity != -2) {
            if (capacity != -1) {
                if (capacity != 0) {
                    if (capacity == Integer.MAX_VALUE) {
                        // Integer.MAX_VALUE ignores the overflow strategy and always builds b_2.
                        bufferedChannel = new b_2(Integer.MAX_VALUE, onUndeliveredElement);
                    } else {
                        // Any other size keeps b_2 only for SUSPEND; for example, capacity 8 with
                        // DROP_LATEST gives o_2(8, DROP_LATEST, callback).
                        bufferedChannel = onBufferOverflow == BufferOverflow.SUSPEND ? new b_2(capacity, onUndeliveredElement) : new o_2(capacity, onBufferOverflow, onUndeliveredElement);
                    }
                } else {
                    // Capacity 0 with a dropping strategy is raised to one slot; for example, 0
                    // with DROP_OLDEST gives o_2(1, DROP_OLDEST, callback).
                    bufferedChannel = onBufferOverflow == BufferOverflow.SUSPEND ? new b_2(0, onUndeliveredElement) : new o_2(1, onBufferOverflow, onUndeliveredElement);
                }
            } else if (onBufferOverflow != BufferOverflow.SUSPEND) {
                // Capacity -1 accepts only SUSPEND, which the else branch replaces with a one-slot
                // DROP_OLDEST o_2.
                throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow".toString());
            } else {
                bufferedChannel = new o_2(1, BufferOverflow.DROP_OLDEST, onUndeliveredElement);
            }
        } else {
            // With SUSPEND, capacity -2 takes its size from d_2.Factory.a(); with a dropping
            // strategy it gets one slot.
            bufferedChannel = onBufferOverflow == BufferOverflow.SUSPEND ? new b_2(d_2.Factory.a(), onUndeliveredElement) : new o_2(1, onBufferOverflow, onUndeliveredElement);
        }
        return bufferedChannel;
    }

    // Mask bits 1, 2 and 4 select the defaults: capacity 0, SUSPEND, no callback.
    public static d_2 b(int capacity, BufferOverflow onBufferOverflow, dc.l_2 onUndeliveredElement, int mask, Object marker) {
        // marker is ignored; for example, mask 3 turns any call into a(0, SUSPEND,
        // onUndeliveredElement).
        if ((mask & 1) != 0) {
            capacity = 0;
        }
        if ((mask & 2) != 0) {
            onBufferOverflow = BufferOverflow.SUSPEND;
        }
        if ((mask & 4) != 0) {
            onUndeliveredElement = null;
        }
        return a(capacity, onBufferOverflow, onUndeliveredElement);
    }
}
