/*
 * Builds the BasePlayer implementation that matches a player type code, casting the given view to
 * the surface class that implementation takes. The plain RTSP and iCatch preview types both get
 * the direct RTSP player. Only the MDC RTSP player has decoding and rendering settings applied
 * here.
 */
package app.player3;

import app.config.OemUtils;
import app.player.BasePlayer;
import app.player2.IjkPreviewPlayer;
import app.player2.RtspDirectMediaPlayer;
import app.player2.RtspMdcPlayer;
import app.ijkplayer.ExoMediaPlayer;
import app.ijkplayer.IjkMediaTexturePlayer;
import media.player.IjkTextureLivePlayer;
import media.player.IjkTexturePlayer;
import player.goplus.PlaybackPlayer;
import player.goplus.PreviewPlayer;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceView;
import android.view.View;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.libs.video.mc.ai.VideoGLSurfaceView;

public abstract class PlayerFactory
{
    /**
     * Type codes accepted by createPlayer. No constant uses 2 or 6.
     */
    public final static int MP_TYPE_RTSP = 1;
    public final static int MP_TYPE_IJK = 3;
    public final static int MP_TYPE_EXO_PLAYER = 4;

    public final static int MP_TYPE_GOPLUS = 5;
    public final static int MP_TYPE_PREVIEW_ICATCH = 7;
    public final static int MP_TYPE_PREVIEW_GOPLUS = 8;
    public final static int MP_TYPE_RTSP_MDC = 9;
    public final static int MP_TYPE_RTSP_IJK = 10;
    public static final int MP_TYPE_JIELI_PLAYBACK = 11;
    public static final int MP_TYPE_JIELI_LIVE = 12;
    /**
     * Returns null for any code without a case, such as 2 or 6. A view that is not of the cast
     * type throws ClassCastException. The GoPlus preview player receives the view uncast.
     */
    public static BasePlayer createPlayer(View surfaceView, Context ctx, int type) {
        BasePlayer player = null;
        switch(type) {
            case MP_TYPE_RTSP: {
                player = new RtspDirectMediaPlayer((SurfaceView) surfaceView, ctx);
                break;
            }
            case MP_TYPE_RTSP_IJK: {
                player = new IjkPreviewPlayer((VideoGLSurfaceView) surfaceView, ctx);
                break;
            }
            case MP_TYPE_JIELI_PLAYBACK: {
                player = new IjkTexturePlayer((VideoGLSurfaceView) surfaceView, ctx);
                break;
            }
            case MP_TYPE_JIELI_LIVE: {
                player = new IjkTextureLivePlayer((VideoGLSurfaceView) surfaceView, ctx);
                break;
            }
            case MP_TYPE_PREVIEW_ICATCH: {
                player = new RtspDirectMediaPlayer((SurfaceView) surfaceView, ctx);
                break;
            }
            case MP_TYPE_IJK: {
                player = new IjkMediaTexturePlayer((VideoGLSurfaceView) surfaceView, ctx);
                break;
            }
            case MP_TYPE_EXO_PLAYER: {
                player = new ExoMediaPlayer((VideoGLSurfaceView) surfaceView, ctx);
                break;
            }
            case MP_TYPE_GOPLUS: {
                player = new PlaybackPlayer((GLSurfaceView) surfaceView, ctx);
                break;
            }
            case MP_TYPE_PREVIEW_GOPLUS: {
                player = new PreviewPlayer(surfaceView, ctx);
                break;
            }
            case MP_TYPE_RTSP_MDC: {
                player = new RtspMdcPlayer((SurfaceView) surfaceView, ctx);
                // Hardware decoding follows the SDK config flag. Hardware rendering is on exactly
                // when the OEM setting does not ask for software rendering.
                player.setHwDecode(DalterexSDK.configMgr.config.getIsHwDecoder());
                player.setHwRender(!OemUtils.isSoftwareRender());
                break;
            }
        }
        return player;
    }
}
