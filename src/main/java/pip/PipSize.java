package pip;

/**
 * Sizes of a picture-in-picture video in pixels: the output canvas, the big (first video) pane
 * with its place (posX, posY), and the small (second video) pane. offsetX/offsetY carry a
 * layout's offsets for its computeOutWidth/computeOutHeight.
 */
public class PipSize {
    public int outWidth;
    public int outHeight;
    public int bigWidth;
    public int bigHeight;
    public int smallWidth;
    public int smallHeight;
    public int posX;
    public int posY;
    public int offsetX;
    public int offsetY;
}
