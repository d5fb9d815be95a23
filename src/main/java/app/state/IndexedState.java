/*
 * Holds four int values and a start and end index, each -1 until set.
 */
package app.state;

public abstract class IndexedState {

    public final int[] values = new int[4];

    public int startIndex = -1;

    public int endIndex = -1;
}
