/*
 * Scale lookup that ignores the playback state and always returns 1.
 */
package app.sport.map;

import com.dalterex.app.ui.widget.sport.views.VerticalMapView;

public abstract class MapScale {
    public static float getScale(VerticalMapView.PlaybackState playbackState) {
        return 1f;
    }
}
