/*
 * Lists the selectable transitions. TransitionFactory turns each constant into a renderer, and
 * allTypes gives the constants as an array in declaration order.
 */
package app.transition;

public enum TransitionType {
    FADE,
    CIRCLE,
    CIRCLE_OPEN,
    WIPE_LEFT,
    WIPE_RIGHT,
    ZOOM,
    DISSOLVE,
    SLIDE_LEFT,   // 向左滑动
    SLIDE_RIGHT,   // 向右滑动
    BLINDS,
    LINEAR_BLUR,
    DREAM_ZOOM,
    DIRECTIONS_WIPE,
    FADE_COLOR,
    RADIAL,
    CROSS_ZOOM,
    MORPH,
    SIMPLE_ZOOM,
    DOORWAY,
    DIRECTION_AL_WIPE,
    BLUR_SLIDE_LEFT,
    BLUR_SLIDE_RIGHT,
    BLUR_ZOOM,
    BLUR_PUSH_LEFT,
    BLUR_PUSH_RIGHT,
    FLASH_BLACK,
    BLUR_VERTICAL_UP,
    BLUR_VERTICAL_DOWN,
    ZOOM_OUT_BLUR,
    ZOOM_INNER_BLUR,
    FLASH_BLACK_2;

    /**
     * Builds a new array on each call, so callers may reorder or overwrite it freely. It repeats
     * the constant list by hand in the same order as values(), so a new constant must be added
     * above, here and to the factory switch before it can be chosen and rendered as itself.
     */
    public static TransitionType[] allTypes() {
        return new TransitionType[]{
                FADE,
                CIRCLE,
                CIRCLE_OPEN,
                WIPE_LEFT,
                WIPE_RIGHT,
                ZOOM,
                DISSOLVE,
                SLIDE_LEFT,
                SLIDE_RIGHT,
                BLINDS,
                LINEAR_BLUR,
                DREAM_ZOOM,
                DIRECTIONS_WIPE,
                FADE_COLOR,
                RADIAL,
                CROSS_ZOOM,
                MORPH,
                SIMPLE_ZOOM,
                DOORWAY,
                DIRECTION_AL_WIPE,
                BLUR_SLIDE_LEFT,
                BLUR_SLIDE_RIGHT,
                BLUR_ZOOM,
                BLUR_PUSH_LEFT,
                BLUR_PUSH_RIGHT,
                FLASH_BLACK,
                BLUR_VERTICAL_UP,
                BLUR_VERTICAL_DOWN,
                ZOOM_OUT_BLUR,
                ZOOM_INNER_BLUR,
                FLASH_BLACK_2,
        };
    }
}
