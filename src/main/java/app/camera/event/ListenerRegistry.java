/*
 * Forwards each camera call to the library's control object and returns the boolean it gives back.
 * The assist object is used only by the firmware update, which also needs the session taken from a
 * CameraSessionHolder. connectionStatus is only stored here; nothing shown reads it.
 */
package app.camera.event;

import com.evsalor.control.customer.ICatchCameraAssist;
import com.evsalor.control.customer.ICatchCameraControl;
import com.evsalor.control.customer.ICatchCameraListener;

/**
 * The iCatch camera's control client of one connection: event and property listeners, and the
 * camera actions (preview mode, capture, record, format, firmware update).
 */
public class ListenerRegistry {
    public final ICatchCameraControl control;
    public final ICatchCameraAssist assist;
    /**
     * Written only through setConnectionStatus; no method in this class reads it.
     */
    public int connectionStatus;

    public ListenerRegistry(ICatchCameraControl control, ICatchCameraAssist assist) {
        this.control = control;
        this.assist = assist;
    }

    public void setConnectionStatus(int connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public boolean addEventListener(int eventId, ICatchCameraListener listener) {
        return control.addEventListener(eventId, listener);
    }

    public boolean removeEventListener(int eventId, ICatchCameraListener listener) {
        return control.removeEventListener(eventId, listener);
    }

    /**
     * Property ids go to the control's custom event listener calls, not to its event listener
     * calls. A listener added here must be removed with removePropertyListener to reach the same
     * list.
     */
    public boolean addPropertyListener(int propertyId, ICatchCameraListener listener) {
        return control.addCustomEventListener(propertyId, listener);
    }

    public boolean removePropertyListener(int propertyId, ICatchCameraListener listener) {
        return control.removeCustomEventListener(propertyId, listener);
    }

    public boolean changePreviewMode(int mode) {
        return control.changePreviewMode(mode);
    }

    public boolean capturePhoto() {
        return control.capturePhoto();
    }

    public boolean startVideoRecord() {
        // The control calls this a movie record; start and stop map one to one.
        return control.startMovieRecord();
    }

    public boolean stopVideoRecord() {
        return control.stopMovieRecord();
    }

    public boolean formatSdCard() {
        return control.formatStorage();
    }

    /** Blocks until the camera reports the result of the update. */
    public boolean upgradeFirmware(CameraSessionHolder connection, String firmwarePath) {
        // A null connection gives false without calling the assist. Otherwise the holder's session
        // is passed as it is, even when it was never prepared.
        return connection != null && assist.updateFw(connection.getSession(), firmwarePath);
    }
}
