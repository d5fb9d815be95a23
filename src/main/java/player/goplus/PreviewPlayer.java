/*
 * Shows the camera's live stream. getIntConfig asks the camera to restart streaming, then retries
 * starting ffmpegWrapper on the given URL until the native status reports playing, and reads the
 * resolution. Playback state comes from the native status rather than being tracked locally.
 * Duration and cached position report 0, while seek, pause, stop and the listener callbacks do
 * nothing.
 */
package player.goplus;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.tortenia.ffmpegLib.ffmpegWrapper;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.player.EventHandler;

import tortenia.com.GPCamLib.CamWrapper;

import app.player.BasePlayer;
import app.player.PlayerListener;

public class PreviewPlayer extends BasePlayer implements PlayerListener {

    public final GLSurfaceView glView;

    public PreviewPlayer(View view, Context context) {
        super(view, context);
        this.glView = (GLSurfaceView) view;
    }

    /**
     * The loop makes at most seven attempts (counter 6 down to 0), each followed by a sleep of
     * 1000. It leaves as soon as the status is playing, and the status after the last attempt is
     * checked below through isPlaybackActive. The method returns 0 on success and -1 otherwise.
     */
    @Override
    public synchronized int getIntConfig(String int_cmdnum_, int para) {
        Logger.logVerbose("GoPlusPreviewPlayerLib", "setMediaPath:" + int_cmdnum_);
        url = int_cmdnum_;

        CamWrapper.getComWrapperInstance().GPCamSendRestartStreaming();
        int playTryNum = 6;

        while (playTryNum >= 0) {
            if (ffmpegWrapper.getInstance().naStatus()
                    == ffmpegWrapper.ePlayerStatus.E_PlayerStatus_Playing.ordinal()) {
                break;
            }
            glView.onPause();
            ffmpegWrapper.getInstance().naSetStreaming(true); //if streaming mode
            ffmpegWrapper.getInstance().naInitAndPlay(this.url, "");
            glView.onResume();
            Logger.logDebug("GoPlusPreviewPlayerLib", "start playTryNum = " + playTryNum);
            ThreadUtils.sleep(1000);
            playTryNum--;
        }

        final int[] iRet = ffmpegWrapper.getInstance().naGetVideoRes();
        // Width and height change only when both reported values are positive.
        if ((iRet.length >= 2) && iRet[0] > 0 && iRet[1] > 0) {
            videoWidth = iRet[0];
            videoHeight = iRet[1];
        }

        final boolean result = isPlaybackActive();
        Logger.logVerbose("GoPlusPreviewPlayerLib", "start live playing ?" + result);
        if (result) {
            //Modify local state only if remote returns correctly
            state = PlayerState.PLAYER_PLAYING;
            Logger.logVerbose("GoPlusPreviewPlayerLib", "the tcp first frame is come.");
            EventHandler.getInstance().callback(274, null);
        }
        return !result ? -1 : 0;
    }

    @Override
    public void updateSurfaceLayout(int surfaceWidth, int surfaceHeight, int videoRatioIndex) {
        // The size and ratio arguments are not used; only fillParent picks the native scale mode.
        ffmpegWrapper.getInstance().naSetScaleMode(fillParent ? 1 : 0);
    }

    @Override
    public boolean takeSnapshot(String path) {
        return false;
    }

    /**
     * 停止预览
     */
    @Override
    public synchronized void stopPlayback() {
        // Leaves the local state as it is; isPlaybackActive reflects the stop through the native
        // status.
        Logger.logVerbose("GoPlusPreviewPlayerLib", "stop");
        glView.onPause();
        ffmpegWrapper.getInstance().naStop();
        ThreadUtils.sleep(300);
        Logger.logVerbose("GoPlusPreviewPlayerLib", "stop done");
    }

    @Override
    public void onStateChanged(int stateError) {
    }

    @Override
    public void setFrameCacheLimits(int maxCachedFrames, int minCachedFrames) {
    }

    @Override
    public void onPositionChanged(int positionInMs) {
    }

    @Override
    public void seekTo(long seekTime) {
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getCachedPosition() {
        return 0;
    }

    @Override
    public boolean isPaused() {
        // Any native status other than playing, stopped included, counts as paused, so this is
        // always the opposite of isPlaybackActive.
        return ffmpegWrapper.getInstance().naStatus()
                != ffmpegWrapper.ePlayerStatus.E_PlayerStatus_Playing.ordinal();
    }

    @Override
    public boolean isPlaybackActive() {
        return ffmpegWrapper.getInstance().naStatus()
                == ffmpegWrapper.ePlayerStatus.E_PlayerStatus_Playing.ordinal();
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }
}
