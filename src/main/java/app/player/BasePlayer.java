/*
 * Holds shared player state and sizes the surface view to fit the video inside its parent.
 * postLayoutUpdate posts message 1 to a WeakHandler, which calls updateSurfaceLayout with
 * clockSync as the mode plus the stored parent width and height. updateSurfaceLayout writes the
 * mode it chose back through setClockSync, so clockSync doubles as the last layout mode; its
 * initial value 2 equals SURFACE_FIT_HORIZONTAL. Subclasses supply playback control, snapshots and
 * duration.
 */
package app.player;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import app.platform.WeakHandler;
import app.player2.IjkPreviewPlayer;
import app.render.FrameRenderer;
import app.util.UiUtils;

import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.player.EventHandler;

public abstract class BasePlayer {
    public static final int CLOCK_SYNC_AUDIO = 0;
    public static final int CLOCK_SYNC_VIDEO = 1;
    public static final int CLOCK_SYNC_SYSTEM = 2;
    /**
     * updateSurfaceLayout handles these modes. A value with no case here, such as 4, falls to the
     * default and keeps the parent size.
     */
    public static final int SURFACE_BEST_FIT = 1;
    public static final int SURFACE_FIT_HORIZONTAL = 2;
    public static final int SURFACE_FIT_VERTICAL = 3;
    public static final int SURFACE_16_9 = 5;
    public static final int SURFACE_4_3 = 6;
    public static final int SURFACE_ORIGINAL = 7;
    public static final int SURFACE_FILL_FULL = 8;
    public static final int SURFACE_16_9_NOT_FULLSCREEN = 9;
    public static final int PLAY_TYPE_INIT = -1;
    public static final int PLAY_TYPE_LIVE = 0;
    public static final int PLAY_TYPE_PLAYBACK = 1;
    public static final int PLAY_TYPE_LOCALFILE = 2;
    public static final int PLAY_TYPE_NETWORK = 3;

    /**
     * setState stores any value as given. No transitions are checked here.
     */
    public enum PlayerState {
        PLAYER_IDLE,
        PLAYER_INITED,
        PLAYER_PREPARED,
        PLAYER_PREPARING,
        PLAYER_LOADING,
        PLAYER_PLAYING,
        PLAYER_PAUSE,
        PLAYER_PLAYBACK_END,
        PLAYER_STOP,
        PLAYER_ERR,
        PLAYER_END,
        PLAYER_UNCONNECT
    }

    /**
     * Written only on the fill-parent path of updateSurfaceLayout.
     */
    public int videoVisibleWidth;
    public int videoVisibleHeight;
    public int videoWidth;
    public int videoHeight;
    public int playType = PLAY_TYPE_INIT;
    public int clockSync = CLOCK_SYNC_SYSTEM;
    public FrameRenderer renderer;
    /**
     * Always 1, set by the constructor.
     */
    public final int surfaceCount;
    public View surfaceView;
    /**
     * Used in fit-horizontal mode when the surface is taller than its parent. When true, the whole
     * overflow goes above the top so the bottom edges line up; when false, the overflow is split
     * evenly.
     */
    public boolean showSurfaceViewBottom = true;
    public int leftMargin = 0;
    public int topMargin = 0;
    public int rightMargin = 0;
    public int bottomMargin = 0;
    public boolean mute;
    public int surfaceParentWidth;
    public int surfaceParentHeight;
    /**
     * Only the value 0 can select the fill-parent path in updateSurfaceLayout.
     */
    public int scaleMode = -1;
    public boolean autoPlay = true;
    public boolean keepScreenOn = true;
    public boolean seekable = false;
    public boolean mirrored = false;
    public boolean frozen = false;
    public int rotation = -1;
    public boolean fitEnabled = true;
    public int cachePercent = 0;
    public String url = "";
    public int pendingSeek = -1;
    public boolean hwDecodeAllowed = true;
    /**
     * When scaleMode is 0, a true value sends every player down the fill-parent path.
     */
    public boolean fillParent = true;
    public Rect surfaceRect = null;
    public Context context;

    public PlayerState state = PlayerState.PLAYER_IDLE;
    public boolean hwDecode = false;
    public boolean hwRender = false;
    public int position = 0;
    public boolean layoutEnabled = true;
    public boolean autoStart = true;
    public boolean secSinker = false;
    public boolean surfaceVisible = true;

    public int volume = 0;
    public int frameRate;

    /**
     * Message 1 reruns the layout using the owner's clockSync as the mode and its stored parent
     * size. Those values must be set before postLayoutUpdate.
     */
    public WeakHandler handler = new WeakHandler(this) {
            @Override
            public void handleMessage(Message message) {
                BasePlayer player = (BasePlayer) this.getOwner();
                if (message.what == 1) {
                    BasePlayer.this.updateSurfaceLayout(player.clockSync, player.surfaceParentWidth, player.surfaceParentHeight);
                }
            }
    };

    public BasePlayer(View mSurfaceView, Context context) {
        this.surfaceCount = 1;
        this.context = context;
        this.surfaceView = mSurfaceView;
    }

    public abstract void stopPlayback();

    public abstract boolean isPaused();

    public abstract boolean isPlaybackActive();
    public abstract void pause();
    public abstract void stop();

    public abstract long getCachedPosition();

    public abstract void seekTo(long position);
    public abstract int getIntConfig(String key, int defaultValue);

    /**
     * The flag is stored even when secSinker is set; that combination only logs an error.
     */
    public void setHwDecode(boolean hasHwDecoder) {
        this.hwDecode = hasHwDecoder;
        LogUtils.logVerbose("AbsPlayerLib", "player set hw decode is :" + (hasHwDecoder ? "true" : "false"));
        if (hasHwDecoder && this.secSinker) {
            LogUtils.logError("AbsPlayerLib", "hw decode is unsupport isSecSinker");
        }
    }

    /**
     * setLooping2 is empty here, so in this class muting only records the flag.
     */
    public void setMute(boolean mute) {
        this.mute = mute;
        // ExoMediaPlayer and IjkTexturePlayer set their volume in setLooping2.
        setLooping2(mute);
    }

    public void setKeepScreenOn(boolean mIsKeepScreenOn) {

    }

    public void setLooping2(boolean looping) {

    };

    public void setRenderer(FrameRenderer render) {
        this.renderer = render;
    }

    public boolean isSpeedSupported(float isSupport) {
        return false;
    }

    public void setSurfaceRect(Rect mSurfaceRect) {
        this.surfaceRect = mSurfaceRect;
    }

    public void setState(PlayerState newState) {
        this.state = newState;
    }

    public void setSurfaceParentHeight(int height) {
        LogUtils.logVerbose("AbsPlayerLib", "update surfaceParentHeight:" + height);
        this.surfaceParentHeight = height;
    }

    public void setSurfaceParentWidth(int width) {
        LogUtils.logVerbose("AbsPlayerLib", this.hashCode() + ":update surfaceParentWidth:" + width);
        this.surfaceParentWidth = width;
    }

    public void setHwRender(boolean hasHwRender) {
        this.hwRender = hasHwRender;
        LogUtils.logVerbose("AbsPlayerLib", "player set hw render is :" + (hasHwRender ? "true" : "false"));
    }

    /**
     * modeType is one of the SURFACE_ constants, and width and height are the parent's size. The
     * result is written as the surface view's size and margins.
     */
    public void updateSurfaceLayout(int modeType, int width, int height) {
        if (this.surfaceView == null) {
            LogUtils.logWarn("AbsPlayerLib", "Invalid surfaceView, return.");
        } else {
            // The margins are reset on each call, so a top margin from an earlier fit-horizontal
            // pass does not carry over.
            this.topMargin = 0;
            this.leftMargin = 0;
            this.rightMargin = 0;
            this.bottomMargin = 0;
            int tmpParentWidth = width;
            int tmpParentHeight = height;
            DisplayMetrics d = UiUtils.getDisplayMetrics(this.context);
            // If the parent is exactly screen height but wider than the screen, its width is
            // clamped to the screen width. For example, a 2340x1080 screen and a 2400x1080 parent
            // use a width of 2340.
            if (d.heightPixels == height && width > d.widthPixels) {
                tmpParentWidth = d.widthPixels;
            }

            // If either size has a zero side, nothing is changed.
            if (tmpParentWidth * tmpParentHeight == 0 || this.videoWidth * this.videoHeight == 0) {
                LogUtils.logVerbose("AbsPlayerLib", "Invalid surface size," + "mVideoWidth:" + this.videoWidth + ",mVideoHeight :" + this.videoHeight + ",width:" + tmpParentWidth + ",height :" + tmpParentHeight);
            } else {
                // The surface simply fills the parent, without aspect-ratio fitting
                if (this.scaleMode == 0 && ((this.videoWidth >= this.videoHeight && !(Math.abs((double)this.videoHeight / (double)this.videoWidth - 0.5625) > 0.1)) || this.fillParent || !(this instanceof IjkPreviewPlayer))) {
                    // Taken only when scaleMode is 0 and at least one of these holds: the video is
                    // landscape within 0.1 of the 0.5625 height-to-width ratio, fillParent is
                    // true, or this is not an IjkPreviewPlayer. For example, 1920x1080 gives
                    // exactly 0.5625.
                    this.videoVisibleWidth = tmpParentWidth;
                    this.videoVisibleHeight = tmpParentHeight;
                    ViewGroup.MarginLayoutParams fullLp = (ViewGroup.MarginLayoutParams)this.surfaceView.getLayoutParams();
                    // Layout params are written only when the view's current size differs,
                    // avoiding a needless layout request.
                    if (fullLp != null && (this.surfaceView.getWidth() != tmpParentWidth || this.surfaceView.getHeight() != tmpParentHeight)) {
                        fullLp.width = tmpParentWidth;
                        fullLp.height = tmpParentHeight;
                        fullLp.setMarginStart(0);
                        fullLp.topMargin = 0;
                        fullLp.setMarginEnd(0);
                        fullLp.bottomMargin = 0;
                        this.surfaceView.setLayoutParams(fullLp);
                    }
                    // Returns before setClockSync, so clockSync keeps its previous mode.
                    return;
                }

                double videoScale = (double)this.videoWidth / (double)this.videoHeight;
                double surfaceScale = (double)tmpParentWidth / (double)tmpParentHeight;
                // Horizontal, vertical and fill-full modes become fit-horizontal or fit-vertical by aspect ratio
                if (modeType == SURFACE_FIT_HORIZONTAL || modeType == SURFACE_FIT_VERTICAL || modeType == SURFACE_FILL_FULL) {
                    // Both resulting modes cover the whole parent and crop the overflow. A parent
                    // narrower than the video fills the height and overflows in width; otherwise
                    // it fills the width and overflows in height. For example, a 1080x1920 parent
                    // (0.5625) with 1920x1080 video (1.78) becomes fit-vertical.
                    if (surfaceScale < videoScale) {
                        modeType = SURFACE_FIT_VERTICAL;
                    } else {
                        modeType = SURFACE_FIT_HORIZONTAL;
                    }
                }

                int realWidth = tmpParentWidth;
                int realHeight = tmpParentHeight;
                int offsetX = 0;
                int offsetY = 0;
                switch(modeType) {
                    // Letterboxes and centers the video. For example, a 1080x1920 parent with
                    // 1920x1080 video gives realHeight ceil(1080/1.778)=608 and offsetY
                    // (1920-608)/2=656.
                    case SURFACE_BEST_FIT:
                        if (surfaceScale < videoScale) {
                            realHeight = (int)Math.ceil((double)tmpParentWidth / videoScale);
                        } else {
                            realWidth = (int)Math.ceil((double)tmpParentHeight * videoScale);
                        }
                        if (realWidth < tmpParentWidth) {
                            offsetX = (tmpParentWidth - realWidth) / 2;
                        }
                        if (realHeight < tmpParentHeight) {
                            offsetY = (tmpParentHeight - realHeight) / 2;
                        }
                        break;
                    case SURFACE_FIT_HORIZONTAL:
                        // Only reached with a parent at least as wide as the video's ratio, so the
                        // ceiling makes realHeight at least the parent height.
                        realHeight = (int)Math.ceil((double)tmpParentWidth / videoScale);
                        if (tmpParentHeight != 0) {
                            int diffHeight = realHeight - tmpParentHeight;
                            if (diffHeight > 0) {
                                // For example, a 1080x1080 parent with 1080x1920 video gives
                                // realHeight 1920 and diffHeight 840. The top margin becomes -840
                                // when bottom-pinned, or -420 when centered.
                                if (this.showSurfaceViewBottom) {
                                    this.topMargin = -diffHeight;
                                } else {
                                    this.topMargin = -diffHeight / 2;
                                }
                            } else {
                                this.topMargin = -diffHeight / 2;
                            }
                        }
                        break;
                    case SURFACE_FIT_VERTICAL: {
                        // The overflow is centered by a negative start margin. For example, a
                        // 1080x1920 parent with 1920x1080 video gives realWidth 3414, diffX 2334
                        // and offsetX -1167.
                        realWidth = (int)Math.ceil((double)tmpParentHeight * videoScale);
                        int diffX = realWidth - tmpParentWidth;
                        if (diffX > 0) {
                            offsetX = -diffX / 2;
                        }
                        break;
                    }
                    case SURFACE_16_9:
                    case SURFACE_16_9_NOT_FULLSCREEN:
                        // Fits a 16:9 box in the parent whatever the video's ratio, with no
                        // centering offset. For example, a 1080x1920 parent gives a 1080x608
                        // surface.
                        if (surfaceScale < (double)16.0F / (double)9.0F) {
                            realHeight = (int)Math.ceil((double)tmpParentWidth / ((double)16.0F / (double)9.0F));
                        } else {
                            realWidth = (int)Math.ceil((double)tmpParentHeight * ((double)16.0F / (double)9.0F));
                        }
                        break;
                    case SURFACE_4_3:
                        // Same as the 16:9 case but with a 4:3 box.
                        if (surfaceScale < 1.3333333333333333) {
                            realHeight = (int)Math.ceil((double)tmpParentWidth / 1.3333333333333333);
                        } else {
                            realWidth = (int)Math.ceil((double)tmpParentHeight * 1.3333333333333333);
                        }
                        break;
                    case SURFACE_ORIGINAL:
                        // Uses the video's own pixel size when it fits inside the parent.
                        // Otherwise it scales to fit like best-fit, but without centering.
                        if (this.videoHeight <= tmpParentHeight && this.videoWidth <= tmpParentWidth) {
                            realWidth = (int)((double)this.videoWidth);
                            realHeight = this.videoHeight;
                        } else if (surfaceScale < videoScale) {
                            realHeight = (int)Math.ceil((double)tmpParentWidth / videoScale);
                        } else {
                            realWidth = (int)Math.ceil((double)tmpParentHeight * videoScale);
                        }
                        break;
                    default:
                        break;
                }

                // Only start and top are reset to 0 here. End and bottom are written only when
                // their fields are nonzero.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)this.surfaceView.getLayoutParams();
                lp.width = realWidth;
                lp.height = realHeight;
                lp.setMarginStart(0);
                lp.topMargin = 0;
                if (0 != offsetX) {
                    lp.setMarginStart(offsetX);
                }

                if (0 != offsetY) {
                    lp.topMargin = offsetY;
                }

                // Explicit margin fields override the centering offsets. Of these, this method
                // itself only ever sets topMargin.
                if (0 != this.leftMargin) {
                    lp.setMarginStart(this.leftMargin);
                }

                if (0 != this.topMargin) {
                    lp.topMargin = this.topMargin;
                }

                if (0 != this.rightMargin) {
                    lp.setMarginEnd(this.rightMargin);
                }

                if (0 != this.bottomMargin) {
                    lp.bottomMargin = this.bottomMargin;
                }

                this.surfaceView.setLayoutParams(lp);
                this.surfaceView.invalidate();
                // Stores the resolved mode, so the fill modes are saved as 2 or 3 and reused by
                // the next postLayoutUpdate.
                setClockSync(modeType);
                LogUtils.logVerbose("AbsPlayerLib", this.hashCode() + ":mSurfaceView size," + "mVideoVisibleWidth:" + this.videoVisibleWidth + "-mVideoVisibleHeight" + this.videoVisibleHeight + ",video.width:" + this.videoWidth + ",video.height :" + this.videoHeight + ",lp.width:" + lp.width + ",lp.height :" + lp.height + ",lp.leftMargin:" + lp.leftMargin + ",lp.topMargin:" + lp.topMargin + ",isShowSurfaceViewBottom:" + this.showSurfaceViewBottom + ",tmpParentWidth:" + tmpParentWidth + ",tmpParentHeight:" + tmpParentHeight + ", modeType = " + modeType);
                LogUtils.logVerbose("AbsPlayerLib", this.hashCode() + ":mSurfaceView size,leftMargin:" + this.leftMargin + " topMargin:" + this.topMargin + " rightMargin:" + this.rightMargin + " bottomMargin:" + this.bottomMargin + " ,setFixedSize ,videoWidth:" + this.videoWidth + " videoHeight:" + this.videoHeight);
            }

        }
    }

    public void postLayoutUpdate() {
        // Removing any pending message 1 first collapses a burst of requests into one layout pass.
        this.handler.removeMessages(1);
        Message msg = this.handler.obtainMessage(1);
        this.handler.sendMessage(msg);
    }

    public void detachSurface() {
        this.surfaceView = null;
    }

    public void toggleFrozen() {
        this.frozen = !this.frozen;
    }

    public void unfreeze() {
        this.frozen = false;
    }

    public abstract boolean takeSnapshot(String snapshotSaveName);

    public abstract long getDuration();

    public long getPosition() {
        return (long)this.position;
    }

    public int getClockSync() {
        return this.clockSync;
    }

    public float getSpeed() {
        return 1.0F;
    }

    public PlayerState getState() {
        return this.state;
    }

    public int getPlayType() {
        return this.playType;
    }

    public void toggleMirror() {
        this.mirrored = !this.mirrored;
    }

    public void clearMirror() {
        this.mirrored = false;
    }

    /**
     * Sends the percent under cache_value with event code 259 to the shared EventHandler. The
     * cachePercent field is not updated.
     */
    public void sendCacheValue(int percent) {
        Bundle data = new Bundle();
        data.putInt("cache_value", percent);
        EventHandler.getInstance().callback(259, data);
    }

    public void setClockSync(int clockSync) {
        this.clockSync = clockSync;
    }

    public void setAutoStart(boolean needStartWhenPrepared) {
        this.autoStart = needStartWhenPrepared;
    }
}
