package app.map2;

import callback.CheckTrackAction;

import app.map.model.PointOptions;

public interface MapListener {

    /**
     * The callback is passed to the map for when it is ready.
     */
    void onReady(CheckTrackAction callback);

    void onMarkerAction(PointOptions markerOptions, int action);
}
