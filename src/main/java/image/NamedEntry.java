package image;

/**
 * Concrete labeled entry with a code and a label.
 */
public class NamedEntry extends LabeledEntry {

    /**
     * Creates a named entry with the given code and label.
     *
     * @param code  The numeric code for this entry.
     * @param label The label for the entry.
     */
    public NamedEntry( int code, String label) {
        // Arguments pass straight through in code-then-label order; nothing is validated.
        super(code, label);
    }






}
