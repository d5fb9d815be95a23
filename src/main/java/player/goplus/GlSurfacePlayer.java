/*
 * Base for players that draw into a GLSurfaceView. The constructor passes the view to BasePlayer,
 * then keeps it as glView or rejects any other view type with an exception.
 */
package player.goplus;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.View;

import app.player.BasePlayer;

public abstract class GlSurfacePlayer extends BasePlayer {

    public GLSurfaceView glView;

    public GlSurfacePlayer(View view, Context context) {
        super(view, context);
        if (view instanceof GLSurfaceView) {
            glView = (GLSurfaceView) view;
            return;
        }
        throw new IllegalArgumentException("The view is not GLSurfaceView.");
    }
}
