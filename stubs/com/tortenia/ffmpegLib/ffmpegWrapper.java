// Stand-in for the GeneralPlus ffmpegWrapper native stream player (vendor AAR with native code, not served): keeps the player state, decodes nothing.
package com.tortenia.ffmpegLib;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Unlike the native player, the path and options are ignored and nothing is opened: the position
 * is wall-clock time since naInitAndPlay, and the renderer only clears each frame to black.
 */
public class ffmpegWrapper implements GLSurfaceView.Renderer {

    public enum ePlayerStatus {
        E_PlayerStatus_Stoped,
        E_PlayerStatus_Playing,
        E_PlayerStatus_Stoping,
        E_PlayerStatus_Pause
    }

    private static final ffmpegWrapper instance = new ffmpegWrapper();
    private static volatile ePlayerStatus status = ePlayerStatus.E_PlayerStatus_Stoped;
    private static long startNanos;
    private static long pausedAtMicros;

    public static ffmpegWrapper getInstance() {
        return instance;
    }

    public void SetViewHandler(Handler handler) {
    }

    public static synchronized int naInitAndPlay(String path, String options) {
        startNanos = System.nanoTime();
        pausedAtMicros = 0;
        status = ePlayerStatus.E_PlayerStatus_Playing;
        return 0;
    }

    public static synchronized int naStop() {
        status = ePlayerStatus.E_PlayerStatus_Stoped;
        return 0;
    }

    public static synchronized int naPause() {
        if (status == ePlayerStatus.E_PlayerStatus_Playing) {
            pausedAtMicros = naGetPosition();
            status = ePlayerStatus.E_PlayerStatus_Pause;
        }
        return 0;
    }

    public static synchronized int naResume() {
        if (status == ePlayerStatus.E_PlayerStatus_Pause) {
            startNanos = System.nanoTime() - pausedAtMicros * 1000;
            status = ePlayerStatus.E_PlayerStatus_Playing;
        }
        return 0;
    }

    public static int naStatus() {
        return status.ordinal();
    }

    /** Played time in microseconds. */
    public static synchronized long naGetPosition() {
        switch (status) {
            case E_PlayerStatus_Playing:
                return (System.nanoTime() - startNanos) / 1000;
            case E_PlayerStatus_Pause:
                return pausedAtMicros;
            default:
                return 0;
        }
    }

    /** Width and height of the decoded video; unknown (0) since nothing is decoded. */
    public static int[] naGetVideoRes() {
        return new int[]{0, 0};
    }

    /** No decoded frame exists to save. */
    public static int naSaveSnapshot(String path) {
        return -1;
    }

    public static int naSetStreaming(boolean enable) {
        return 0;
    }

    public static int naSetBufferingTime(int ms) {
        return 0;
    }

    public static int naSetScaleMode(int mode) {
        return 0;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
