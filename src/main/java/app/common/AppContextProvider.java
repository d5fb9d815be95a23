package app.common;

import android.app.Application;

/**
 * The running Application, taken from the process's ActivityThread, so code outside any
 * component can reach it without an init call.
 */
public final class AppContextProvider {
    private static Application application;

    private AppContextProvider() {
    }

    /** The application, or null before the process has one. */
    public static Application getApplication() {
        if (application == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                application = (Application) app;
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return application;
    }
}
