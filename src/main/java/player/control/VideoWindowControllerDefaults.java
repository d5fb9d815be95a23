/*
 * Fallback versions of the controller operations, each taking the controller as an explicit
 * argument that is never used. Each one logs a debug message under the interface's tag saying the
 * operation is not implemented. The queries return neutral values, so a caller always gets a
 * defined answer.
 */
package player.control;

import com.dalterex.libs.comnutils.utils.LogUtils;

public abstract class VideoWindowControllerDefaults {
    public static void play(VideoWindowController videoWindowControll, boolean updateProgress, int updateTime) {
        LogUtils.logDebug(VideoWindowController.TAG, "play 未实现");
    }

    public static void pause(VideoWindowController videoWindowControll) {
        LogUtils.logDebug(VideoWindowController.TAG, "pause 未实现");
    }

    public static void stop(VideoWindowController videoWindowControll) {
        LogUtils.logDebug(VideoWindowController.TAG, "stop 未实现");
    }

    public static long[] getProgress(VideoWindowController videoWindowControll) {
        LogUtils.logDebug(VideoWindowController.TAG, "getProgress 未实现");
        // Returns a two-element array of zeros rather than null, so callers that read both slots
        // do not fail.
        return new long[2];
    }

    public static boolean isPlaying(VideoWindowController videoWindowControll) {
        LogUtils.logDebug(VideoWindowController.TAG, "isPlaying 未实现");
        // Both state queries answer false, so a caller sees the window as neither playing nor
        // paused.
        return false;
    }

    public static boolean isPause(VideoWindowController videoWindowControll) {
        LogUtils.logDebug(VideoWindowController.TAG, "isPause 未实现");
        return false;
    }

    public static void seekTo(VideoWindowController videoWindowControll, long time, boolean includeDevice) {
        LogUtils.logDebug(VideoWindowController.TAG, "seekTo 未实现");
    }

    public static void addPlayStatusListener(VideoWindowController videoWindowControll, PlayStatusListener playStatusListener) {
        LogUtils.logDebug(VideoWindowController.TAG, "addPlayStatusListener 未实现");
    }

    public static void removePlayStatusListener(VideoWindowController videoWindowControll, PlayStatusListener playStatusListener) {
        LogUtils.logDebug(VideoWindowController.TAG, "removePlayStatusListener 未实现");
    }

}
