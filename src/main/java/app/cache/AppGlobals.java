/*
 * Static slots for a shared Volley ImageLoader, the application Context and an instance, all null
 * until set.
 */
package app.cache;

import android.content.Context;

import com.android.volley.toolbox.ImageLoader;

public abstract class AppGlobals {
    public static ImageLoader imageLoader;
    public static Context appContext;

    public static AppGlobals instance;
}
