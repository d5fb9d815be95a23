/*
 * One segment of a segmented queue built on the kotlinx Segment, holding a fixed array of
 * atomically updated slots sized by SemaphoreConstants.
 */
package app.sync;

import kotlin.coroutines.CoroutineContext;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlinx.coroutines.internal.Segment;
import kotlinx.coroutines.internal.Symbol;

public final class SemaphoreSegment extends Segment {
    /**
     * 本段各槽位的状态
     */
    public final AtomicReferenceArray slots;

    public SemaphoreSegment(long id, SemaphoreSegment prev, int i) {
        super(id, prev, i);
        // Slots start null. The array length and getNumberOfSlots both come from getSegmentSize,
        // which must return the same value each time to keep them in step.
        this.slots = new AtomicReferenceArray(SemaphoreConstants.getSegmentSize());
    }


    @Override
    public int getNumberOfSlots() {
        return SemaphoreConstants.getSegmentSize();
    }

    @Override
    public void onCancellation(int index, Throwable cause, CoroutineContext context) {
        // 将该槽位标记为已取消，并通知槽位已清理
        Symbol cancelledMarker = SemaphoreConstants.getCancelledMarker();
        // The cancelled waiter's slot is set to the cancelled marker before onSlotCleaned tells
        // the base Segment that one more slot is done.
        this.getSlots().set(index, cancelledMarker);
        this.onSlotCleaned();
    }

    public final AtomicReferenceArray getSlots() {
        return this.slots;
    }

    @Override
    public String toString() {
        return "SemaphoreSegment" + "[id=" + this.id + ", hashCode=" + this.hashCode() + ']';
    }

}
