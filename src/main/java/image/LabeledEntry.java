package image;

/**
 * Base entry holding an integer code and a label.
 */
public abstract class LabeledEntry {
    /**
     * Numeric code of the entry.
     */
    public int code;
    /**
     * Label of the entry.
     */
    public String label;

    /**
     * Leaves code at 0 and label null; GridEntry uses this and assigns both fields itself.
     */
    public LabeledEntry() {
    }
    /**
     * Creates a labeled entry with the given code and label.
     *
     * @param code The numeric code of this entry.
     * @param label The label of the entry.
     */
    public LabeledEntry(int code, String label) {
        this.code = code;
        this.label = label;
    }

}
