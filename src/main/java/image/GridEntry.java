package image;

/**
 * Grid entry.
 * Extends LabeledEntry with row/column counts and a depth value.
 */
public class GridEntry extends LabeledEntry {

    /**
     * Number of grid rows.
     */
    public int rows;
    /**
     * Number of grid columns.
     */
    public int columns;

    /**
     * Depth value of this grid.
     */
    public int depth;


    /**
     * Argument order puts label before code, the reverse of LabeledEntry(code, label), so callers
     * must not swap them.
     */
    public GridEntry(int rows, int columns, String label, int code, int depth) {
        this.rows = rows;
        this.columns = columns;
        this.label = label;
        this.code = code;
        this.depth = depth;
    }






}
