/*
 * Three static methods that take a MapStatusChangeListener, two of them with a centre as
 * PointOptions. Every body is empty, so a call has no effect on the listener.
 */
package app.map2;

import app.map.model.PointOptions;

public abstract class MapStatusChangeHelper {

    public static void notifyMapLoaded(final MapStatusChangeListener listener) {

    }

    public static void notifyStatusChangeStart(final MapStatusChangeListener listener, final PointOptions center) {

    }

    public static void notifyStatusChangeFinish(final MapStatusChangeListener listener, final PointOptions center) {
    }
}
