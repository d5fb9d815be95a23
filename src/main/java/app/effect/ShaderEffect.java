package app.effect;

import app.transition.GlTransition;

/**
 * Runs a transition shader as an effect: it blends the two textures given by setParams at the
 * given progress and draws the result over the whole view.
 */
public class ShaderEffect implements Effect {

    public final GlTransition transition;

    public int fromTexture;
    public int toTexture;
    public float progress;
    public int videoWidth;
    public int videoHeight;

    public ShaderEffect(GlTransition transition) {
        this.transition = transition;
    }

    /**
     * The textures to blend from and to, the blend progress (0 to 1) and the size of the video
     * being blended from.
     */
    public void setParams(int fromTexture, int toTexture, float progress, int videoWidth, int videoHeight) {
        this.fromTexture = fromTexture;
        this.toTexture = toTexture;
        this.progress = progress;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    @Override
    public int apply(int inputTexture, long timestampUs, int viewWidth, int viewHeight) {
        transition.draw(fromTexture, toTexture, progress, viewWidth, viewHeight, videoWidth, videoHeight);
        return inputTexture;
    }

    /**
     * The transition compiles its program when it is made, so there is nothing left to set up.
     */
    @Override
    public void init() {
    }

    @Override
    public void release() {
        transition.release();
    }
}
