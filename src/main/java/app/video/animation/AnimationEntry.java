package app.video.animation;

import video.Overlay;

/**
 * One animation of a sticker overlay: what changes (alpha, position from an edge, or scale), from
 * which value to which, and over which time span. Times are in microseconds; a start of -1 means
 * the animation begins when the sticker appears.
 */
public class AnimationEntry {

    public final Overlay.AnimationType type;
    public final long startUs;
    public final long durationUs;
    public final float fromValue;
    public final float toValue;
    public final Overlay.Edge edge;

    public AnimationEntry(Overlay.AnimationType type, long startUs, long durationUs, float fromValue, float toValue, Overlay.Edge edge) {
        this.type = type;
        this.startUs = startUs;
        this.durationUs = durationUs;
        this.fromValue = fromValue;
        this.toValue = toValue;
        this.edge = edge;
    }

    /** Alpha from 0 to 1 at the start of the sticker. */
    public static AnimationEntry fadeIn(long durationUs) {
        return new AnimationEntry(Overlay.AnimationType.FADE, -1, durationUs, 0f, 1f, null);
    }

    /** Alpha from 1 to 0, starting startUs into the sticker. */
    public static AnimationEntry fadeOut(long startUs, long durationUs) {
        return new AnimationEntry(Overlay.AnimationType.FADE, startUs, durationUs, 1f, 0f, null);
    }

    /** Moves in from the given edge to the sticker's place at the start of the sticker. */
    public static AnimationEntry slideIn(long durationUs, Overlay.Edge from) {
        return new AnimationEntry(Overlay.AnimationType.SLIDE, -1, durationUs, 1f, 0f, from);
    }

    /** Scale factor from fromScale to toScale at the start of the sticker. */
    public static AnimationEntry scale(float fromScale, float toScale, long durationUs) {
        return new AnimationEntry(Overlay.AnimationType.SCALE, -1, durationUs, fromScale, toScale, null);
    }
}
