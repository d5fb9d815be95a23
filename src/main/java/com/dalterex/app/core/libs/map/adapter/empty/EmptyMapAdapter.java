/*
 * Stands in for a real map where no map engine is used: a plain FrameLayout that satisfies
 * MapView2 while drawing nothing. Every setter and listener registration is a no-op, overlay
 * methods return null, isMapReady stays false and snapshot never runs its action, so callers must
 * accept null overlays and an unready map. Only getMapType and zoomBy return values, and the
 * lifecycle callbacks pass straight to the interface defaults.
 */
package com.dalterex.app.core.libs.map.adapter.empty;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.dalterex.app.core.libs.map.model.LogoPosition;
import com.dalterex.app.core.libs.map.model.MapViewType;
import com.dalterex.app.core.libs.maps.modle.MapType;

import app.map.model.PointOptions;

import app.map2.MapClickListener;
import app.map2.MapGroundOverlay;
import app.map2.MapMarker;
import mapkit.MapMarkerDragListener;
import app.map2.MapPolyline;
import app.map2.MapStatusChangeListener;
import app.map2.MapView2;

import app.location.LocationSource;

import app.map.overlay.MapOverlayOptions;
import app.map.overlay.MarkerOptions2;
import app.map.overlay.PolylineOptions2;

import mapscale.ScaleInfo;

import callback.CheckTrackAction;
import callback.VoidCallback;

public class EmptyMapAdapter extends FrameLayout implements MapView2 {

    /**
     * Created on the first zoomBy call and returned unchanged afterwards.
     */
    public ScaleInfo scaleInfo;

    public EmptyMapAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public void setMapType(MapViewType mapType) {
    }

    @Override
    public void setLogoPosition(LogoPosition position) {

    }

    @Override
    public void setCompassEnabled(boolean enabled) {

    }

    @Override
    public void animateCamera(PointOptions update, int durationMS) {

    }

    @Override
    public void setGesturesAll(boolean enable) {

    }

    @Override
    public void setGesturesRotate(boolean enable) {

    }

    @Override
    public void setGesturesScroll(boolean enable) {

    }

    @Override
    public void setGesturesOverlooking(boolean enable) {

    }

    @Override
    public void setGesturesZoom(boolean enable) {

    }

    /**
     * This neither registers with the lifecycle nor invokes the callback, so code that waits for
     * map readiness through this callback never continues.
     */
    @Override
    public void bindLifecycle(Lifecycle lifecycle, VoidCallback callback) {

    }

    @Override
    public void setMapLocationButton(boolean enable) {

    }

    @Override
    public void setMyLocationIcon(int resId) {

    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {

    }

    @Override
    public void setOnMapClickListener(MapClickListener listener) {

    }

    @Override
    public void setOnMapMarkerDragListener(MapMarkerDragListener listener) {

    }

    @Override
    public void setOnMapStatusChangeListener(MapStatusChangeListener listener) {

    }

    @Override
    public boolean isMapReady() {
        // Always false, so callers that gate work on readiness skip it for this adapter.
        return false;
    }

    @Override
    public void setLocationSource(LocationSource locationSource) {

    }

    @Override
    public void setScaleControlEnabled(boolean enabled) {

    }

    @Override
    public void setZoomControlsEnabled(boolean enabled) {

    }

    @Override
    public void setZoomRange(float min, float max) {

    }

    @Override
    public ScaleInfo zoomBy(float zoomTo) {
        // Only the first call's zoomTo is used: zoomBy(10) followed by zoomBy(15) returns the same
        // ScaleInfo, built for zoom 10 and EMPTY_MAP.
        if (scaleInfo == null) {
            scaleInfo = ScaleInfo.create(getMapType(), zoomTo);
        }
        return scaleInfo;
    }

    /**
     * The action is never invoked, so no bitmap is produced.
     */
    @Override
    public void snapshot(CheckTrackAction<Bitmap> action) {

    }

    @Override
    public void clear() {

    }

    @Override
    public MapGroundOverlay addGroundOverlay(MarkerOptions2 markerOption) {
        // Overlay methods return null, so callers must check the result before using it.
        return null;
    }

    @Override
    public MapMarker addCircle(MapOverlayOptions circleOption) {
        return null;
    }

    @Override
    public MapPolyline addPolyline(PolylineOptions2 options) {
        return null;
    }

    @Override
    public MapType getMapType() {
        // EMPTY_MAP identifies this adapter and is the map type passed to ScaleInfo.create in
        // zoomBy.
        return MapType.EMPTY_MAP;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        // Lifecycle events go only to MapView2's default methods, because there is no underlying
        // map view to forward them to.
        MapView2.super.onCreate(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        MapView2.super.onDestroy(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        MapView2.super.onPause(owner);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        MapView2.super.onResume(owner);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        MapView2.super.onStart(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        MapView2.super.onStop(owner);
    }
}
