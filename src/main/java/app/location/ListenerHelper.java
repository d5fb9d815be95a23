package app.location;

import com.dalterex.libs.comnutils.utils.Logger;

/**
 * The default bodies of the optional LocationListener2 callbacks, for listeners that pass them on.
 */
public abstract class ListenerHelper {
    private static final String TAG = "LocationListener2";

    /**
     * A listener without its own status handling ignores the signal level.
     */
    public static void onStatusChanged(LocationListener2 listener, int status) {
    }

    /**
     * A listener without its own error handling only logs the failure.
     */
    public static void onError(LocationListener2 listener, Throwable e) {
        Logger.logErrorException(TAG, e);
    }
}
