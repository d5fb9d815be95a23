package app.location;

import exif.GpsFix;

/**
 * Receives the fixes of a LocationClient2; the status and error callbacks are optional (their
 * defaults are in ListenerHelper).
 */
public interface LocationListener2 {

    void onLocationChanged(GpsFix location);

    /**
     * The signal level: 0 when no location provider is on, up to 3 for the best accuracy.
     */
    default void onStatusChanged(int status) {
        ListenerHelper.onStatusChanged(this, status);
    }

    default void onError(Throwable e) {
        ListenerHelper.onError(this, e);
    }
}
