package app.player2;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The RTSP live player picked when the config asks for MediaCodec decoding (MP_TYPE_RTSP_MDC): the
 * same stream-to-SurfaceView pipeline as {@link RtspDirectMediaPlayer}, whose hardware decode and
 * render flags PlayerFactory sets from the global config.
 */
public class RtspMdcPlayer extends RtspDirectMediaPlayer {

    public RtspMdcPlayer(SurfaceView surfaceView, Context context) {
        super(surfaceView, context);
    }
}
