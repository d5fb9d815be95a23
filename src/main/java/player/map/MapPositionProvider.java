/*
 * Supplies the vertical map view with playback time and speed. The time offset is the activity's
 * current play position, and the speed is MapScale's scale computed for this provider.
 */
package player.map;

import app.sport.map.MapScale;
import com.dalterex.app.ui.activity.GoplusPlayerActivity;
import com.dalterex.app.ui.widget.sport.views.VerticalMapView;

public final class MapPositionProvider implements VerticalMapView.PlaybackState {

    public final GoplusPlayerActivity activity;

    public MapPositionProvider(GoplusPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final long getTimeOffset() {
        return GoplusPlayerActivity.peekPlayPosition(activity);
    }

    @Override
    public float getPlaybackSpeed() {
        return MapScale.getScale(this);
    }
}
