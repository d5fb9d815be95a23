package com.dalterex.libs.player;

import android.media.MediaPlayer;

import com.dalterex.libs.comnutils.utils.Logger;

/**
 * Plays one audio file at a time (the music picked for an edited video) beside the video players.
 */
public class AudioPlayer {
    private static final String TAG = "AudioPlayer";
    private static AudioPlayer instance;

    private MediaPlayer mediaPlayer;

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /**
     * Plays the file from its start, looping when asked; what played before stops. An empty path
     * only stops it.
     */
    public synchronized void play(String path, boolean loop) {
        stop();
        if (path == null || path.isEmpty()) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setLooping(loop);
            player.prepare();
            player.start();
            mediaPlayer = player;
        } catch (Exception e) {
            Logger.logError(TAG, "play " + path + " failed: " + e);
            player.release();
        }
    }

    public synchronized void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                Logger.logError(TAG, "stop failed: " + e);
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public synchronized void release() {
        stop();
    }
}
