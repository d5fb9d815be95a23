package pip;

/**
 * The corner layouts of picture-in-picture: the big pane fills the canvas and the small pane is
 * a third of its size.
 */
public abstract class PipSizeHelper {

    public static boolean isEnabled(PipLayoutCallback layout) {
        return layout != null;
    }

    public static void applyLayout(PipLayoutCallback layout, PipSize pipSize) {
        pipSize.outWidth = pipSize.bigWidth;
        pipSize.outHeight = pipSize.bigHeight;
        pipSize.smallWidth = (pipSize.bigWidth / 3) & ~1;
        pipSize.smallHeight = (pipSize.bigHeight / 3) & ~1;
        pipSize.posX = 0;
        pipSize.posY = 0;
    }
}
