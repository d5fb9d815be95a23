package app.location5;

import android.content.Context;

import services.MigrationHelper;

public abstract class GooglePlayServices {
    /**
     * True when either check reports result code 0.
     */
    public static boolean isAvailable(Context context) {

        int resultCode = com.google.android.gms.common.a_2.e(context);
        return 0 == resultCode || MigrationHelper.getInstance().getAvailabilityCode(context) == 0;
    }
}
