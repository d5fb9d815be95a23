package pdf;

/**
 * Holds the scale, horizontal offset, and vertical offset for a view transform.
 * Provides a default scale of 1.0 and zero offsets.
 */
public class ViewTransform {

    public static final float DEFAULT_SCALE = 1f;
    /**
     * The defaults give an identity transform, scale 1 with no offset, matching the Builder
     * defaults.
     */
    public float scale = DEFAULT_SCALE;
    public float offsetX = 0f;
    public float offsetY = 0f;

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
