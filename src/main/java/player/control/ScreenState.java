/*
 * The video window's two outer display states: normal and full screen.
 */
package player.control;

/**
 * 视频窗口外在状态
 */
public enum ScreenState {

    STATUE_NORMAL,
    STATUE_FULL_SCREEN;

    private ScreenState() { }

    public static ScreenState[] getAll() {
        return new ScreenState[] { STATUE_NORMAL, STATUE_FULL_SCREEN };
    }

}
