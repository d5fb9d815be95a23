/*
 * Static bind, attach and detach hooks for a PlayerView, each with an empty body.
 */
package player;

public abstract class PlayerViewHelper {

    public static void bindView(PlayerView playerView) {

    }

    public static void attachView(PlayerView playerView) {}

    public static void detachView(PlayerView playerView) {}
}
