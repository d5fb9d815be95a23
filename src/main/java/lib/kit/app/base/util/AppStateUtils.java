package lib.kit.app.base.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * App-wide state checks used by the screens.
 */
public abstract class AppStateUtils {

    /**
     * True when this app's process is not the foreground process (the user left the app or the
     * screen is off); false when the system gives no process list.
     */
    public static boolean isInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(packageName)) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }
}
