package config;

import android.util.Log;

import com.dalterex.libs.comnutils.utils.Logger;

/**
 * Debug switches of the vendor tools, read once when their loggers load.
 */
public abstract class DebugFlags {
    /** Debug logs are written when the app's log level lets debug messages through. */
    public static boolean enabled = Logger.isLevelEnabled(Log.DEBUG);
}
