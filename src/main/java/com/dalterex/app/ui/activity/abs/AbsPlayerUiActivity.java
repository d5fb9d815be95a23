package com.dalterex.app.ui.activity.abs;

import app.player.BasePlayer;

import com.dalterex.base.ui.activity.AbsActionbarActivity;

import player.PlayerPresenterBase;
import player.PlayerView;

/**
 * Base of the screens that show a camera's live picture through a player presenter. The
 * presenter reports to this page as its {@link PlayerView}; the page passes those reports on to
 * the onPlayer* hooks that subclasses override.
 */
public abstract class AbsPlayerUiActivity<P extends PlayerPresenterBase> extends AbsActionbarActivity
        implements PlayerView {

    public final String logTag = getClass().getSimpleName();

    /**
     * The address the player was last given; handed to onPlayerEnd when the preview stops.
     */
    public String playUrl;

    /**
     * The player this page plays on, or null when the page builds its player itself.
     */
    public abstract BasePlayer getPlayerConfig();

    /** Between onResume and onPause. */
    public boolean isForeground() {
        return resumed;
    }

    /** Live may be (re)started only while the page is in front and not closing. */
    public boolean isLiveAllowed() {
        return isForeground() && !isDestroyedOrFinishing();
    }

    public void enterFullscreen() {
        applyDefaultLandscape();
    }

    // ---- hooks ----

    /** The first picture is out. */
    public void onPlayerOutput() {
    }

    public void onPlayerError(int errno) {
    }

    /** The player buffers; cache is the filled percentage (0 when unknown). */
    public void onPlayerBuffering(int cache) {
    }

    public void onPlayerEnd(String fileName) {
    }

    public void onPlayFileChanged(String playFile) {
    }

    public void onVideoTypeChanged(int videoType) {
    }

    /** The player stopped the preview stream. */
    public void onPreviewStop() {
        onPlayerEnd(playUrl);
    }

    // ---- PlayerView ----

    @Override
    public void onReady() {
        onPlayerOutput();
    }

    @Override
    public void onError(int code) {
        onPlayerError(code);
    }

    @Override
    public void onBuffering() {
        onPlayerBuffering(0);
    }

    @Override
    public void onCacheFull() {
        // A full cache gives no call of its own: the picture coming back is reported by onReady.
    }

    @Override
    public void onStopped() {
        onPreviewStop();
    }

    @Override
    public void onUrlReady(String url) {
        playUrl = url;
        onPlayFileChanged(url);
    }

    @Override
    public void onProgress(int progress) {
        onPlayerBuffering(progress);
    }
}
