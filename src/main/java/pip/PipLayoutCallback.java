package pip;

/**
 * Where the two panes of a picture-in-picture video go. applySize sets the sizes and the place
 * of the first (big) pane; the second (small) pane is drawn at (computeOutWidth,
 * computeOutHeight). An inactive layout leaves the default: the small pane in the bottom right
 * corner of the big one.
 */
public abstract class PipLayoutCallback {
    public abstract boolean isActive();

    public abstract int computeOutWidth(PipSize pipSize);

    public abstract int computeOutHeight(PipSize pipSize);

    public abstract void applySize(PipSize pipSize);
}
