/*
 * Maps each transition type to a newly built transition sized w by h, fixing per-type constructor
 * arguments such as direction signs and fixed float parameters. Every constant currently declared
 * in the enum has its own case.
 */
package app.transition;

public abstract class TransitionFactory {

    /**
     * A null type throws NullPointerException from the enum switch. Each call builds a fresh
     * instance, and none is cached.
     */
    public static GlTransition create(TransitionType type, int w, int h) {
        switch (type) {
            case FADE: return new FadeTransition(w, h);
            case CIRCLE: return new CircleTransition(w, h);
            // 0 reveals from the left edge and any other value reveals from the right, following
            // the uDirection test in WipeTransition.
            case WIPE_LEFT: return new WipeTransition(0, w, h);
            case WIPE_RIGHT: return new WipeTransition(1, w, h);
            case ZOOM: return new ZoomTransition(w, h);
            case DISSOLVE: return new DissolveTransition(w, h);
            // 1 shifts UV forward so the content moves left, and -1 moves it right.
            case SLIDE_LEFT: return new SlideTransition(1, w, h);
            case SLIDE_RIGHT: return new SlideTransition(-1, w, h);
            case BLINDS: return new StripesTransition(w, h);
            case LINEAR_BLUR: return new LinearBlurTransition(w, h);
            case DREAM_ZOOM: return new DreamZoomTransition(w, h);
            case DIRECTIONS_WIPE: return new DirectionsWipeTransition(w, h);
            case CIRCLE_OPEN: return new CircleOpenTransition(w, h);
            case FADE_COLOR: return new FadeColorTransition(w, h);
            case RADIAL: return new RadialTransition(w, h);
            case CROSS_ZOOM: return new CrossZoomTransition(w, h);
            case MORPH: return new MorphTransition(w, h);
            case SIMPLE_ZOOM: return new SimpleZoomTransition(w, h);
            case DOORWAY: return new DoorwayTransition(w, h);
            // Builds the same class with the same arguments as DIRECTIONS_WIPE, so the two types
            // render alike.
            case DIRECTION_AL_WIPE: return new DirectionsWipeTransition(w, h);
            case BLUR_SLIDE_LEFT: return new DirectionalBlurTransition(1, w, h);
            case BLUR_SLIDE_RIGHT: return new DirectionalBlurTransition(-1, w, h);
            case BLUR_ZOOM: return new BlurZoomTransition(w, h);
            case BLUR_PUSH_LEFT: return new DirectionalTrailTransition(1, w, h);
            case BLUR_PUSH_RIGHT: return new DirectionalTrailTransition(-1, w, h);
            case FLASH_BLACK: return new FlashBlackTransition(w, h);
            case BLUR_VERTICAL_UP: return new BlurVerticalTransition(1, 0.8f, w, h);
            case BLUR_VERTICAL_DOWN: return new BlurVerticalTransition(-1, 0.8f, w, h);
            case ZOOM_OUT_BLUR: return new RadialZoomTransition(w, h);
            case ZOOM_INNER_BLUR: return new ScaleBlurTransition(w, h);
            case FLASH_BLACK_2: return new FlashBlack2Transition(0.5f, w, h);
        }
        // Java requires a return after a switch statement that has no default. A constant added to
        // the enum without a case falls through to a fade here.
        return new FadeTransition(w, h);
    }
}
