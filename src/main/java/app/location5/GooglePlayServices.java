/*
 * Reports whether Google Play services are usable: true when either the light or the full
 * availability check returns 0, the success code.
 */
package app.location5;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

public abstract class GooglePlayServices {
    public static boolean isAvailable(Context context) {

        int resultCode = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context);
        return 0 == resultCode || GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;
    }
}
