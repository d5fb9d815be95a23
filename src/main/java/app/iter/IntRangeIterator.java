/*
 * Iterates ints from start toward end in fixed steps, and includes end only when a step lands on
 * it. The constructor precomputes the last reachable value and a flag that marks the range as
 * non-empty. nextInt moves next forward by step and clears the flag once it returns that last
 * value.
 */
package app.iter;

import collect.IntIterator;

import java.util.NoSuchElementException;

public final class IntRangeIterator extends IntIterator {
    public final int finalElement;

    public boolean first;

    public int next;

    public final int step;

    public IntRangeIterator(int start, int end, int step) {
        this.step = step;
        this.finalElement = lastElement(start, end, step);
        if (step > 0) {
            this.first = start <= end;
        } else {
            this.first = start >= end;
        }

        // For an empty range, next is set to finalElement so that the first nextInt call throws.
        if (!this.first) {
            start = this.finalElement;
        }

        this.next = start;
    }

    /**
     * Finds the last value start + k*step that does not pass end by subtracting the difference of
     * residues. Example: start 0, end 10, step 3 gives floorMod(10,3)=1 and floorMod(0,3)=0, so
     * the result is 10-1=9, yielding 0, 3, 6, 9.
     */
    private static int lastElement(int start, int end, int step) {
        if (step > 0 && start < end) {
            return end - Math.floorMod(Math.floorMod(end, step) - Math.floorMod(start, step), step);
        } else if (step < 0 && start > end) {
            return end + Math.floorMod(Math.floorMod(start, -step) - Math.floorMod(end, -step), -step);
        }
        return end;
    }

    @Override
    final public boolean hasNext() {
        return this.first;
    }

    @Override
    final public int nextInt() {
        int tmp = this.next;
        int value1 = this.finalElement;
        // The last reachable value is returned once, then the next call throws.
        if (tmp == value1) {
            if (this.first) {
                this.first = false;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            this.next = this.step + tmp;
        }

        return tmp;
    }
}
