package video;

/**
 * Grid configuration with a type and a time range.
 */
public class GridConfig {
    /**
     * Grid type (number of panes).
     */
    public int type;
    /**
     * Grid start time.
     */
    public long startUs;
    /**
     * Grid duration.
     */
    public long durationUs;

    /**
     * Creates a grid configuration.
     *
     * @param type Grid type.
     * @param startUs Grid start time.
     * @param durationUs  Grid duration.
     */
    public GridConfig( int type, long startUs, long durationUs) {
        // Values are stored as given.
        this.type = type;
        this.startUs = startUs;
        this.durationUs = durationUs;
    }

}
