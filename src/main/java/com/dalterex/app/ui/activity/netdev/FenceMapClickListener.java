/*
 * Turns map long-presses and marker taps into moves of the fence center on NetdevFenceMapActivity,
 * which updates the overlays and the address. Plain map taps and ground-overlay taps do nothing.
 */
package com.dalterex.app.ui.activity.netdev;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

import mapitem.VMarker;
import app.map2.MapClickListener;
import app.map2.MapGroundOverlay;

/**
* @ 围栏地图事件监听，用于移动围栏中心
*/
public class FenceMapClickListener implements MapClickListener {

    private final NetdevFenceMapActivity activity;

    public FenceMapClickListener(NetdevFenceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(VLatlng latlng) {
    }

    @Override
    public void onMapLongClick(VLatlng latlng) {
        activity.setFenceCenter(latlng.toGpsType(0));
    }

    @Override
    public void onMarkerClick(VMarker marker) {
        // A marker tap moves the center to that marker's own position, the same as a long-press on
        // that spot.
        onMapLongClick(marker.getLatlng());
    }

    @Override
    public boolean onGroundOverlayClick(MapGroundOverlay mapGroundOverlay) {
        return false;
    }
}
