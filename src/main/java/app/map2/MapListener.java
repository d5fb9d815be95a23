package app.map2;

import android.graphics.Bitmap;

import callback.CheckTrackAction;

import app.map.model.PointOptions;

public interface MapListener {

    /**
     * The callback is passed to the map and gets the picture of the map when it is ready.
     */
    void snapshot(CheckTrackAction<Bitmap> callback);

    void animateCamera(PointOptions markerOptions, int durationMs);

    /** The same as animateCamera. */
    default void animateTo(PointOptions markerOptions, int durationMs) {
        animateCamera(markerOptions, durationMs);
    }

    /** The same as animateCamera. */
    default void animateMapStatus(PointOptions markerOptions, int durationMs) {
        animateCamera(markerOptions, durationMs);
    }

    /** The same as animateCamera. */
    default void moveCamera(PointOptions markerOptions, int durationMs) {
        animateCamera(markerOptions, durationMs);
    }
}
