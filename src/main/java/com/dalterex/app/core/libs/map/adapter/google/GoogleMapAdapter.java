/*
 * Wraps a Google Maps MapView behind the app's MapView2 interface. bindLifecycle must be called
 * first: it creates the view, requests the GoogleMap asynchronously and registers the adapter as a
 * lifecycle observer. Once onMapReady stores the map and its UiSettings, the setters, overlay
 * methods and camera methods take effect; before that, most of them do nothing. Google callbacks
 * are converted to the app's VLatlng, PointOptions and adapter types and passed to the stored
 * click and status listeners, while location fixes reach Google's my-location layer through
 * onLocationChanged, which also recentres the camera.
 */
package com.dalterex.app.core.libs.map.adapter.google;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dalterex.app.core.libs.map.model.LogoPosition;
import com.dalterex.app.core.libs.map.model.MapViewType;
import com.dalterex.app.core.libs.maps.modle.MapType;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ViewUtils;

import java.util.List;

import app.util3.CollectionUtils;

import callback.CheckTrackAction;
import callback.VoidCallback;

import app.maps.LatLngUtils;

import googlelocation.LocationSourceAdapter;

import app.maps.adapter.LatlngCallbackAdapter;
import app.maps.adapter.MarkerAdapter;
import app.maps.adapter.PolylinePathAdapter;

import exif.GpsFix;

import app.map.model.PointOptions;

import app.map.config.MapZoomConfig;

import app.map2.MapClickListener;
import app.map2.MapGroundOverlay;
import app.map2.MapMarker;
import mapkit.MapMarkerDragListener;
import app.map2.MapPolyline;
import app.map2.MapStatusChangeListener;
import app.map2.MapView2;

import app.location.LocationListener2;
import app.location.LocationSource;

import app.map.overlay.MapOverlayOptions;
import app.map.overlay.MarkerOptions2;
import app.map.overlay.PolylineOptions2;

import mapscale.ScaleInfo;

public class GoogleMapAdapter extends MapView implements MapView2 {

    /**
     * Null until onMapReady. Every method that touches the map checks it first, so calls made
     * earlier are dropped, not queued.
     */
    public GoogleMap googleMap;
    /**
     * Obtained together with googleMap in onMapReady; the gesture, compass and zoom-control
     * setters do nothing while it is null.
     */
    public UiSettings uiSettings;
    public MapStatusChangeListener statusChangeListener;
    public MapClickListener mapClickListener;
    /**
     * Set by Google's map-loaded callback and reported by isMapReady; snapshot refuses to run
     * until it is true.
     */
    public boolean mapLoaded = false;
    /**
     * The LocationSourceAdapter built in bindMapListeners; setLocationSource hands it to the
     * caller's LocationSource on activation.
     */
    public LocationListener2 locationSource;
    /**
     * Google's my-location callback, stored when Google activates the source; onLocationChanged
     * pushes fixes into it.
     */
    public com.google.android.gms.maps.LocationSource.OnLocationChangedListener locationListener;
    /**
     * Cached scale for the current zoom, recomputed from the visible corners in onCameraChange and
     * created lazily by zoomBy.
     */
    public ScaleInfo scaleInfo;

    public GoogleMapAdapter(@NonNull Context context) {
        super(context);
        // MapsInitializer runs before any map use so that factories such as
        // BitmapDescriptorFactory and CameraUpdateFactory are ready.
        initSdk(context);
    }

    @Override
    public void setMapType(MapViewType mapType) {
    }

    @Override
    public void setLogoPosition(LogoPosition position) {

    }

    @Override
    public void setCompassEnabled(boolean enabled) {
        if (uiSettings != null) {
            uiSettings.setCompassEnabled(enabled);
        }
    }

    @Override
    public void setGesturesAll(boolean enable) {
        if (uiSettings != null) {
            uiSettings.setAllGesturesEnabled(enable);
        }
    }

    @Override
    public void setGesturesRotate(boolean enable) {
        if (uiSettings != null) {
            uiSettings.setRotateGesturesEnabled(enable);
        }
    }

    @Override
    public void setGesturesScroll(boolean enable) {
        if (uiSettings != null) {
            uiSettings.setScrollGesturesEnabled(enable);
        }
    }

    @Override
    public void setGesturesOverlooking(boolean enable) {
        if (uiSettings != null) {
            uiSettings.setTiltGesturesEnabled(enable);
        }
    }

    @Override
    public void setGesturesZoom(boolean enable) {
        if (uiSettings != null) {
            uiSettings.setZoomGesturesEnabled(enable);
        }
    }

    @Override
    public void bindLifecycle(Lifecycle lifecycle, VoidCallback mapReadyCallback) {
        // The MapView must receive onCreate before getMapAsync, and onCreate(LifecycleOwner) below
        // does not forward to MapView, so this call is the only one; a null bundle restores no
        // saved state.
        onCreate((Bundle) null);
        // Google runs this callback only once the map exists, so mapReadyCallback marks the point
        // after which setters and overlays work.
        getMapAsync(googleMap -> onMapReady(mapReadyCallback, googleMap));
        if (lifecycle != null) {
            // From here the lifecycle's start, resume, pause, stop and destroy events reach the
            // overrides below, which forward them to MapView.
            lifecycle.addObserver(this);
        }
    }

    /**
     * Stores the map and its settings, attaches the Google listeners, then runs the caller's
     * callback last so that it sees a fully wired map.
     */
    public final void onMapReady(VoidCallback callback, GoogleMap googleMap) {
        this.googleMap = googleMap;
        uiSettings = googleMap.getUiSettings();
        bindMapListeners();
        if (callback != null) {
            callback.invoke();
        }
    }

    private void bindMapListeners() {
        //监听相机位置变化
        googleMap.setOnCameraChangeListener(this::onCameraChange);
        googleMap.setOnMapLoadedCallback(this::onMapLoaded);
        googleMap.setOnMapClickListener(this::onMapClick);
        googleMap.setOnMapLongClickListener(this::onMapLongClick);
        // 地图某个覆盖点被点击
        googleMap.setOnMarkerClickListener(this::onMarkerClick);
        googleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(Marker marker) {
                getMarkerDragListener(GoogleMapAdapter.this);
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                getMarkerDragListener(GoogleMapAdapter.this);
            }

            @Override
            public void onMarkerDragStart(Marker marker) {
                getMarkerDragListener(GoogleMapAdapter.this);
            }
        });
        // Created only once the map is ready, so getLocationSource returns null before onMapReady.
        locationSource = new LocationSourceAdapter(this);
    }

    /**
     * Nothing in this class resets mapLoaded, so after the first load it stays true.
     */
    public final void onMapLoaded() {
        mapLoaded = true;
        MapStatusChangeListener listener = statusChangeListener;
        if (listener != null) {
            listener.onMapLoaded();
        }
    }

    public final void onMapClick(LatLng latLng) {
        MapClickListener listener = mapClickListener;
        if (listener != null) {
            listener.onMapLongClick(LatLngUtils.toVLatlng(latLng));
        }
    }

    public final void onMapLongClick(LatLng latLng) {
        MapClickListener listener = mapClickListener;
        if (listener != null) {
            listener.onMapClick(LatLngUtils.toVLatlng(latLng));
        }
    }

    public final boolean onMarkerClick(Marker marker) {
        MapClickListener listener = mapClickListener;
        if (listener != null) {
            // A marker tap is reported as a ground-overlay click, with the marker wrapped in
            // MarkerAdapter; returning true tells Google the tap was handled, so its default
            // marker behaviour is skipped.
            return listener.onGroundOverlayClick(new MarkerAdapter(marker));
        }
        // With no listener, false lets Google run its default marker behaviour.
        return false;
    }

    public final void onCameraChange(CameraPosition position) {
        final float realZoom = position.zoom;
        // The upper bound is the second entry of the configured Google zoom range.
        final float maxZoom = MapZoomConfig.GOOGLE_MAP_ZOOM[1];
        if (realZoom > maxZoom) {
            // Zooming past the bound is undone by a 1 ms animation back to maxZoom that keeps
            // target, bearing and tilt; with a bound of 20, a pinch to 21.5 snaps back to 20.
            applyZoom(position, maxZoom);
        }
        // The scale is rebuilt only when the zoom differs from the cached one, so pans at the same
        // zoom reuse it.
        if (scaleInfo == null
                || scaleInfo.zoom != position.zoom) {
            final int width = getWidth();
            final int height = getHeight();
            // Before layout the view has zero size and no corner can be projected, so the old
            // scale info is kept.
            if (width > 0
                    && height > 0) {
                // Three corners are enough: the top edge gives the width distance and longitude
                // span, and the left edge gives the height distance and latitude span. For
                // example, a 1080x1920 view projects (0,0), (1080,0) and (0,1920).
                final LatLng leftTop = screenToLatLng(new Point(0, 0));
                final LatLng rightTop = screenToLatLng(new Point(width, 0));
                final LatLng leftBottom = screenToLatLng(new Point(0, height));
                // screenToLatLng returns null while the map is missing, and then the cache is left
                // unchanged.
                if (leftTop != null
                        && rightTop != null
                        && leftBottom != null) {
                    final double distanceWidth = LatLngUtils.distance(leftTop, rightTop);
                    final double distanceHeight = LatLngUtils.distance(leftTop, leftBottom);
                    final double latSpan = Math.abs(leftTop.latitude - leftBottom.latitude);
                    final double lonSpan = Math.abs(leftTop.longitude - rightTop.longitude);
                    scaleInfo = new ScaleInfo(position.zoom,
                            width,
                            height,
                            distanceWidth,
                            distanceHeight,
                            latSpan,
                            lonSpan);
                }
            }
        }
        if (statusChangeListener != null) {
            final PointOptions options = PointOptions.create().setLatlng(LatLngUtils.toVLatlng(position.target))
                                                     .setRotation(position.zoom)
                                                     .setAltitude(position.bearing)
                                                     .setBearing(position.tilt);
            statusChangeListener.onStatusChangeFinish(options);
            statusChangeListener.onStatusChangeStart(options);
        }
    }

    /**
     * Copies the given position with only the zoom replaced and animates to it in 1 ms, which
     * amounts to a jump; it does nothing before the map exists.
     */
    public final void applyZoom(CameraPosition orgPosition,
                                float zoomLevel) {
        if (orgPosition != null && googleMap != null) {
            final CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder(orgPosition).zoom(zoomLevel).build());
            googleMap.animateCamera(cameraUpdate, 1, null);
        }
    }

    public final void onLocationChanged(GpsFix location) {
        com.google.android.gms.maps.LocationSource.OnLocationChangedListener listener = locationListener;
        if (listener != null) {
            listener.onLocationChanged(LatLngUtils.toLocation(location.latLng));
        }
        // After forwarding, the camera recentres on the fix at the default zoom over 100 ms, so
        // every fix moves the view.
        moveCamera(location.latLng, MapZoomConfig.DEFAULT_MAP_ZOOM, 100);
    }

    @Override
    public void setLocationSource(LocationSource locationSource) {
        // Before the map is ready there is nothing to attach to and the source is dropped, so call
        // this from the map-ready callback.
        if (googleMap == null) {
            return;
        }
        googleMap.setLocationSource(new com.google.android.gms.maps.LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                // Google's listener is stored first so that fixes delivered as soon as activate
                // runs can already be forwarded.
                setLocationListener(GoogleMapAdapter.this, onLocationChangedListener);
                // Here locationSource is the method parameter, which shadows the field; it is
                // activated with the field's LocationSourceAdapter as its listener.
                locationSource.activate(getLocationSource(GoogleMapAdapter.this));
            }

            @Override
            public void deactivate() {
                // Deactivation stops the caller's source but keeps the stored Google listener.
                locationSource.deactivate();
            }
        });
    }

    @Override
    @SuppressLint("MissingPermission")
    public void setMyLocationEnabled(boolean enabled) {
        // The lint check is suppressed, so callers must already hold location permission;
        // otherwise Google throws a SecurityException.
        if (googleMap != null) {
            googleMap.setMyLocationEnabled(enabled);
        }
    }

    @Override
    public void setMapLocationButton(boolean enable) {

    }

    @Override
    public void setMyLocationIcon(int resId) {

    }

    @Override
    public void setOnMapClickListener(MapClickListener listener) {
        this.mapClickListener = listener;
    }

    @Override
    public void setOnMapMarkerDragListener(MapMarkerDragListener listener) {
    }

    // 拖拽监听未被支持，始终返回 null
    public static MapMarkerDragListener getMarkerDragListener(GoogleMapAdapter adapter) {
        return null;
    }

    @Override
    public void setOnMapStatusChangeListener(MapStatusChangeListener listener) {
        this.statusChangeListener = listener;
    }

    @Override
    public boolean isMapReady() {
        return mapLoaded;
    }

    @Override
    public void setScaleControlEnabled(boolean enabled) {

    }

    @Override
    public void setZoomControlsEnabled(boolean enabled) {
        if (uiSettings != null) {
            uiSettings.setZoomControlsEnabled(enabled);
        }
    }

    @Override
    public void setZoomRange(float min, float max) {
    }

    @Override
    public ScaleInfo zoomBy(float zoomTo) {
        // Only the first call builds a ScaleInfo from zoomTo. Later calls ignore the argument and
        // return the cache, which onCameraChange may have replaced.
        if (scaleInfo == null) {
            scaleInfo = ScaleInfo.create(getMapType(), zoomTo);
        }
        return scaleInfo;
    }

    @Override
    public void snapshot(CheckTrackAction<Bitmap> action) {
        // The map, the action and the loaded flag are all required; otherwise the failure is only
        // logged and the action never runs.
        if (googleMap != null
                && action != null
                && mapLoaded) {
            // Google delivers the bitmap asynchronously, and deliverSnapshot drops a null result.
            googleMap.snapshot(bitmap -> deliverSnapshot(action, bitmap));
            return;
        }
        Logger.logError("GoogleMapAdapter",
                "snapshot fail : ggMap == null || action == null ||!isMapMapLoaded");
    }

    @Override
    public void clear() {
        if (googleMap != null) {
            // Removes all markers, circles, polylines and other overlays from the map.
            googleMap.clear();
        }
    }

    public static void deliverSnapshot(CheckTrackAction<Bitmap> actionIf, Bitmap snapshot) {
        if (snapshot != null) {
            actionIf.invoke(snapshot);
        }
    }

    @Override
    public void animateCamera(PointOptions update, int durationMS) {
        if (update != null
                && update.getLatlng() != null
                && googleMap != null) {
            final CameraPosition.Builder builder = new CameraPosition.Builder();
            builder.target(LatLngUtils.toLatLng(update.getLatlng()));
            // The value -9999 marks an unset field, so only fields with a real value are applied
            // and the rest keep the builder's defaults. The rotation slot carries the zoom, the
            // altitude slot the bearing and the bearing slot the tilt, matching how moveCamera
            // fills them.
            if (update.getRotation() != -9999.0F) {
                builder.zoom(update.getRotation());
            }
            if (update.getAltitude() != -9999.0F) {
                builder.bearing(update.getAltitude());
            }
            if (update.getBearing() != -9999.0F) {
                // Tilt is made non-negative, so -30 becomes 30.
                builder.tilt(Math.abs(update.getBearing()));
            }
            final CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(builder.build());
            // The duration is at least 1 ms, so 0 or a negative value still animates in 1 ms.
            googleMap.animateCamera(cameraUpdate, Math.max(durationMS, 1), null);
        }
    }

    public void moveCamera(VLatlng point, float zoom, int durationMS) {
        // Packs the zoom into the rotation slot, which animateCamera reads back as the zoom.
        animateCamera(PointOptions.create()
                                  .setRotation(zoom)
                                  .setLatlng(point), durationMS);
    }

    @Override
    public MapGroundOverlay addGroundOverlay(MarkerOptions2 markerOption) {
        if (markerOption != null
                && googleMap != null) {
            final MarkerOptions options = new MarkerOptions();
            options.position(LatLngUtils.toLatLng(markerOption.getPosition()));
            options.anchor(markerOption.getAnchorU(), markerOption.getAnchorV());
            options.visible(true);
            // Rotation is optional; without it Google's default rotation applies.
            if (markerOption.getRotation() != null) {
                options.rotation(markerOption.getRotation());
            }
            //set icon
            if (markerOption.getIcon() != null) {
                // Icon sources are tried in a fixed order and the first one present wins: the
                // bitmap, then getZIndex as a drawable resource id when positive, getTitle as a
                // file name, getSnippet as an asset name, and finally the info view rendered to a
                // bitmap. With none of them, Google's default marker is used.
                options.icon(BitmapDescriptorFactory.fromBitmap(markerOption.getIcon()));
            } else if (markerOption.getZIndex() > 0) {
                options.icon(BitmapDescriptorFactory.fromResource(markerOption.getZIndex()));
            } else if (markerOption.getTitle() != null) {
                options.icon(BitmapDescriptorFactory.fromFile(markerOption.getTitle()));
            } else if (markerOption.getSnippet() != null) {
                options.icon(BitmapDescriptorFactory.fromAsset(markerOption.getSnippet()));
            } else if (markerOption.getInfoView() != null) {
                final Bitmap icon = ViewUtils.toBitmap(markerOption.getInfoView());
                if (icon != null) {
                    options.icon(BitmapDescriptorFactory.fromBitmap(icon));
                }
            }
            // The drawing order comes from getState.
            options.zIndex(markerOption.getState());
            // The marker is returned wrapped in MarkerAdapter, the same type that marker clicks
            // report.
            return new MarkerAdapter(googleMap.addMarker(options));
        }
        return null;
    }

    @Override
    public MapMarker addCircle(MapOverlayOptions circleOption) {
        if (circleOption != null
                && googleMap != null) {
            final CircleOptions options = new CircleOptions();
            options.fillColor(circleOption.getSize());
            options.center(LatLngUtils.toLatLng(circleOption.getPosition()));
            // getSequence gives the radius, which Google reads in metres.
            options.radius(circleOption.getSequence());
            // A getZOrder of -1 means there is no separate stroke colour, so the outline reuses
            // the fill colour from getSize.
            options.strokeColor(circleOption.getZOrder() == -1 ? circleOption.getSize()
                                                      : circleOption.getZOrder());
            options.strokeWidth(circleOption.getType());
            options.visible(true);
            return new LatlngCallbackAdapter(googleMap.addCircle(options));
        }
        return null;
    }

    @Override
    public MapPolyline addPolyline(PolylineOptions2 options) {
        if (options != null
                && googleMap != null) {
            // Each point is converted to Google's LatLng, and a null result from mapAll ends the
            // call with null.
            List ggPoints = CollectionUtils.mapAll(options.getPoints(), item -> LatLngUtils.toLatLng((VLatlng) item));
            if (ggPoints == null) {
                return null;
            }
            final PolylineOptions ggOptions = new PolylineOptions().addAll(ggPoints)
                                                                      .color(options.getColor())
                                                                      .visible(options.isVisible())
                                                                      .width(options.getWidth())
                                                                      .zIndex(options.getMode());
            // The returned adapter keeps the caller's original VLatlng list alongside the Google
            // polyline.
            return new PolylinePathAdapter(googleMap.addPolyline(ggOptions), options.getPoints());
        }
        return null;
    }

    @Override
    public MapType getMapType() {
        return MapType.GOOGLE;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        MapView2.super.onCreate(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        Logger.logDebug("GoogleMapAdapter", "onDestroy");
        // MapView is destroyed first, then both listeners are cleared, so later Google callbacks
        // find null and stop there.
        super.onDestroy();
        mapClickListener = null;
        statusChangeListener = null;
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        Logger.logDebug("GoogleMapAdapter", "onPause");
        // Exceptions from the MapView lifecycle calls are logged and swallowed so that they do not
        // propagate into the lifecycle dispatch.
        try {
            super.onPause();
        } catch (Exception e) {
            Logger.logErrorException("GoogleMapAdapter", e);
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        Logger.logDebug("GoogleMapAdapter", "onResume");
        try {
            super.onResume();
        } catch (Exception e) {
            Logger.logErrorException("GoogleMapAdapter", e);
        }
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        Logger.logDebug("GoogleMapAdapter", "onStart");
        try {
            super.onStart();
        } catch (Exception e) {
            Logger.logErrorException("GoogleMapAdapter", e);
        }
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        Logger.logDebug("GoogleMapAdapter", "onStop");
        try {
            super.onStop();
        } catch (Exception e) {
            Logger.logErrorException("GoogleMapAdapter", e);
        }
    }

    /**
     * Static helpers let the anonymous location source and other classes reach the adapter's
     * location fields.
     */
    public static void setLocationListener(GoogleMapAdapter googleMap, com.google.android.gms.maps.LocationSource.OnLocationChangedListener listener) {
        googleMap.locationListener = listener;
    }

    /**
     * Entry point for location fixes: it forwards the fix to Google's listener and moves the
     * camera.
     */
    public static void dispatchLocation(GoogleMapAdapter googleMap, GpsFix location) {
        googleMap.onLocationChanged(location);
    }

    public static LocationListener2 getLocationSource(GoogleMapAdapter googleMapAdapter) {
        return googleMapAdapter.locationSource;
    }

    /**
     * Projects a screen pixel to a map coordinate, giving null for a null point or before the map
     * is ready.
     */
    public LatLng screenToLatLng(Point point) {
        if (point == null) {
            return null;
        }
        final GoogleMap map = googleMap;
        if (map != null) {
            return map.getProjection().fromScreenLocation(point);
        }
        return null;
    }

    public final void initSdk(final Context context) {
        MapsInitializer.initialize(context);
    }
}
