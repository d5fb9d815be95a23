package video;

/**
 * Grid configuration with an index and a time range.
 */
public class GridConfig {
    /**
     * Grid index.
     */
    public int index;
    /**
     * Grid start time.
     */
    public long startUs;
    /**
     * Grid end time.
     */
    public long endUs;

    /**
     * Creates a grid configuration.
     *
     * @param index Grid index.
     * @param startUs Grid start time.
     * @param endUs  Grid end time.
     */
    public GridConfig( int index, long startUs, long endUs) {
        // Values are stored as given; start and end are not compared here.
        this.index = index;
        this.startUs = startUs;
        this.endUs = endUs;
    }

}
