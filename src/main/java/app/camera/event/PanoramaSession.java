/*
 * Wraps one panorama SDK session. prepareSession creates a new session and prepares it on a given
 * transport with a black background and the screen's pixel density, and destroySession tears it
 * down.
 */
package app.camera.event;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.evsalor.pancam.customer.ICatchPancamSession;
import com.evsalor.pancam.customer.type.ICatchGLColor;
import com.evsalor.pancam.customer.type.ICatchGLDisplayPPI;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchTransportException;
import com.evsalor.reliant.customer.transport.ICatchITransport;
import com.dalterex.libs.comnutils.utils.Logger;

/**
 * 全景相机
 */
public class PanoramaSession {

    public ICatchPancamSession session;

    public static final String logTag = "k";

    public PanoramaSession() {
    }

    /**
     * Returns false when no session exists or when the SDK reports an invalid session. The field
     * is not cleared afterwards.
     */
    public boolean destroySession() {
        boolean ret = false;
        if (this.session !=null ) {
            try {
                ret = this.session.destroySession();
            } catch (IchInvalidSessionException e) {
                e.printStackTrace();
            }
            Logger.logDebug(logTag, "ICatchPancamSession destroyPanoramaSession ret=" + ret);
        }
        return ret;
    }

    public ICatchPancamSession getSession() {
        return this.session;
    }

    public boolean prepareSession(ICatchITransport transport) {
        // Each call replaces the held session reference with a newly created one.
        this.session = ICatchPancamSession.createSession();
        boolean ret = false;
        // System-wide display metrics, so this needs no Context. xdpi and ydpi are the physical
        // pixels per inch on each axis.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        ICatchGLDisplayPPI ppi = new ICatchGLDisplayPPI(dm.xdpi, dm.ydpi);

        try {
            ret = this.session.prepareSession(transport, ICatchGLColor.BLACK, ppi);
        } catch (IchTransportException e) {
            e.printStackTrace();
        }
        Logger.logDebug(logTag, "ICatchPancamSession preparePanoramaSession ret=" + ret);
        return ret;
    }
}
