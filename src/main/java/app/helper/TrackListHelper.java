/*
 * Static hook for a selected track item; its body does nothing.
 */
package app.helper;

import com.dalterex.app.ui.handler.TrackListLayout;

public abstract class TrackListHelper {
    public static void handleTrackItem(TrackListLayout.TrackSelectListener listener, int trackIndex) {
    }
}
