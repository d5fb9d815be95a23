/*
 * Keeps the camera session of one connection. prepareSession creates and prepares a session over a
 * transport, getSession hands it to other code such as the firmware update, isConnected checks it
 * and destroySession tears it down. Library exceptions are logged and turned into a false result,
 * so callers only ever see a boolean.
 */
package app.camera.event;

import com.dalterex.libs.comnutils.utils.Logger;
import com.evsalor.control.customer.ICatchCameraSession;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchTransportException;
import com.evsalor.reliant.customer.transport.ICatchITransport;

/**
 * 相机会话: holds the iCatch camera session of one connection, the counterpart of PanoramaSession.
 */
public class CameraSessionHolder {
    public static final String logTag = "CameraSessionHolder";

    /**
     * Null until the first prepareSession. destroySession does not clear it, so afterwards
     * isConnected rests on the session's own isPrepared.
     */
    public ICatchCameraSession session;

    /**
     * Always replaces the session, even if preparation then fails.
     */
    public boolean prepareSession(ICatchITransport transport, boolean enablePTPIP) {
        this.session = ICatchCameraSession.createSession();
        boolean ret = false;
        try {
            ret = this.session.prepareSession(transport, enablePTPIP);
        } catch (IchTransportException e) {
            Logger.logErrorException(logTag, e);
        }
        Logger.logDebug(logTag, "ICatchCameraSession prepareSession ret=" + ret);
        return ret;
    }

    public ICatchCameraSession getSession() {
        return this.session;
    }

    public boolean destroySession() {
        boolean ret = false;
        // A holder that was never prepared has nothing to destroy and reports false.
        if (this.session != null) {
            try {
                ret = this.session.destroySession();
            } catch (IchInvalidSessionException e) {
                Logger.logErrorException(logTag, e);
            }
        }
        return ret;
    }

    public boolean isConnected() {
        // The null check covers a holder on which prepareSession was never called.
        return this.session != null && this.session.isPrepared();
    }
}
