/*
 * Fallback getState for any video window view, always returning -1 whatever view is passed.
 */
package player.control;

public abstract class ViewStateDefaults {
    public static int getState(VideoWindowView videoWindowView) {
        return -1;
    }
}
