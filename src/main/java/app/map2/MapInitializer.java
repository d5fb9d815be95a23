/*
 * A single hook that receives the application context to set up a map.
 */
package app.map2;

import android.content.Context;

public interface MapInitializer {

    void initialize(final Context appContext);
}
