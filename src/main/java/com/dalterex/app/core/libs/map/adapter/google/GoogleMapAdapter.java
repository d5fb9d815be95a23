package com.dalterex.app.core.libs.map.adapter.google;

import U2.c_2;
import U2.k_2;

import W2.e_2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dalterex.app.core.libs.map.model.LogoPosition;
import com.dalterex.app.core.libs.map.model.MapViewType;
import com.dalterex.app.core.libs.maps.modle.MapType;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ViewUtils;

import java.util.List;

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

import maplocation.LocationListener2;
import maplocation.LocationSource;

import app.map.overlay.MapOverlayOptions;
import app.map.overlay.MarkerOptions2;
import app.map.overlay.PolylineOptions2;

import mapscale.ScaleInfo;

/**
 * MapView2 backed by the Google Maps view. googleMap and uiSettings stay null until onMapReady,
 * and every call before that is silently ignored.
 */
public class GoogleMapAdapter extends MapView implements MapView2 {

    public c_2 googleMap;
    public k_2 uiSettings;
    public MapStatusChangeListener statusChangeListener;
    public MapClickListener mapClickListener;
    /**
     * Set only by the loaded callback. It gates isMapReady and snapshot.
     */
    public boolean mapLoaded = false;
    public LocationListener2 locationSource;
    public U2.d_2.a_2 locationListener;
    public ScaleInfo scaleInfo;

    /**
     * initSdk runs right after the view is constructed, before any map call.
     */
    public GoogleMapAdapter(@NonNull Context context) {
        super(context);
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
            uiSettings.b(enabled);
        }
    }

    @Override
    public void setGesturesAll(boolean enable) {
        if (uiSettings != null) {
            uiSettings.a(enable);
        }
    }

    @Override
    public void setGesturesRotate(boolean enable) {
        if (uiSettings != null) {
            uiSettings.c(enable);
        }
    }

    @Override
    public void setGesturesScroll(boolean enable) {
        if (uiSettings != null) {
            uiSettings.d(enable);
        }
    }

    @Override
    public void setGesturesOverlooking(boolean enable) {
        if (uiSettings != null) {
            uiSettings.e(enable);
        }
    }

    @Override
    public void setGesturesZoom(boolean enable) {
        if (uiSettings != null) {
            uiSettings.g(enable);
        }
    }

    /**
     * The async map request is issued here, so the map stays unusable until bindLifecycle is
     * called. Registering as an observer lets the Activity lifecycle drive the MapView's create,
     * resume, pause and destroy calls.
     */
    @Override
    public void bindLifecycle(Lifecycle lifecycle, Y9.e_2 mapReadyCallback) {
        k(null);
        i(googleMap -> onMapReady(mapReadyCallback, googleMap));
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
    }

    /**
     * The order matters: googleMap and uiSettings must be set before the listeners are bound and
     * before the caller's callback, which may immediately call setters.
     */
    public final void onMapReady(Y9.e_2 callback, c_2 googleMap) {
        this.googleMap = googleMap;
        uiSettings = googleMap.g();
        bindMapListeners();
        if (callback != null) {
            callback.invoke();
        }
    }

    /**
     * Requires googleMap to be non-null. It is called only from onMapReady.
     */
    private void bindMapListeners() {
        //监听相机位置变化
        googleMap.j(this::onCameraChange);
        googleMap.l(this::onMapLoaded);
        googleMap.k(this::onMapClick);
        googleMap.m(this::onMapLongClick);
        // 地图某个覆盖点被点击
        googleMap.n(this::onMarkerClick);
        // All three drag callbacks only fetch the drag listener, which is always null, so drags
        // are not forwarded.
        googleMap.o(new c_2.g_2() {
            @Override
            public void a(e_2 marker) {
                getMarkerDragListener(GoogleMapAdapter.this);
            }

            @Override
            public void b(e_2 marker) {
                getMarkerDragListener(GoogleMapAdapter.this);
            }

            @Override
            public void c(e_2 marker) {
                getMarkerDragListener(GoogleMapAdapter.this);
            }
        });
        // The location adapter is created only once the map exists. The setLocationSource activate
        // path passes this field.
        locationSource = new LocationSourceAdapter(this);
    }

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

    public final boolean onMarkerClick(e_2 marker) {
        MapClickListener listener = mapClickListener;
        if (listener != null) {
            return listener.onGroundOverlayClick(new MarkerAdapter(marker));
        }
        return false;
    }

    /**
     * Clamps zoom to GOOGLE_MAP_ZOOM[1] by animating back when the user overshoots. The scale is
     * recomputed only when the zoom differs from the cached scale, and needs a laid-out view and a
     * ready projection.
     */
    public final void onCameraChange(CameraPosition position) {
        final float realZoom = position.b;
        final float maxZoom = MapZoomConfig.GOOGLE_MAP_ZOOM[1];
        if (realZoom > maxZoom) {
            applyZoom(position, maxZoom);
        }
        if (scaleInfo == null
                || scaleInfo.zoom != position.b) {
            final int width = getWidth();
            final int height = getHeight();
            // Before layout the width and height are 0, and the projection would give meaningless
            // corners.
            if (width > 0
                    && height > 0) {
                final LatLng leftTop = screenToLatLng(new Point(0, 0));
                final LatLng rightTop = screenToLatLng(new Point(width, 0));
                final LatLng leftBottom = screenToLatLng(new Point(0, height));
                if (leftTop != null
                        && rightTop != null
                        && leftBottom != null) {
                    final double distanceWidth = LatLngUtils.distance(leftTop, rightTop);
                    final double distanceHeight = LatLngUtils.distance(leftTop, leftBottom);
                    // The spans are taken in degrees from the screen corners. For example, corner
                    // latitudes of 31.20 and 31.15 give a latSpan of 0.05.
                    final double latSpan = Math.abs(leftTop.a - leftBottom.a);
                    final double lonSpan = Math.abs(leftTop.b - rightTop.b);
                    scaleInfo = new ScaleInfo(position.b,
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
            final PointOptions options = PointOptions.create().setLatlng(LatLngUtils.toVLatlng(position.a))
                                                     .setRotation(position.b)
                                                     .setAltitude(position.d)
                                                     .setBearing(position.c);
            statusChangeListener.onStatusChangeFinish(options);
            statusChangeListener.onStatusChangeStart(options);
        }
    }

    /**
     * Uses a 1 ms animation, effectively an immediate jump, to the same camera at the new zoom.
     */
    public final void applyZoom(CameraPosition orgPosition,
                                float zoomLevel) {
        if (orgPosition != null && googleMap != null) {
            final U2.a_2 cameraUpdate = U2.b_2.a(new CameraPosition.a_2(orgPosition).e(zoomLevel).b());
            googleMap.d(cameraUpdate, 1, null);
        }
    }

    /**
     * Reaches the map's own location layer first, then recenters the camera at the default zoom
     * over 100 ms.
     */
    public final void onLocationChanged(GpsFix location) {
        U2.d_2.a_2 listener = locationListener;
        if (listener != null) {
            listener.onLocationChanged(LatLngUtils.toLocation(location.latLng));
        }
        moveCamera(location.latLng, MapZoomConfig.DEFAULT_MAP_ZOOM, 100);
    }

    /**
     * Ignored if the map is not ready yet, so this must be called after the bindLifecycle
     * callback.
     */
    @Override
    public void setLocationSource(LocationSource locationSource) {
        if (googleMap == null) {
            return;
        }
        googleMap.h(new U2.d_2() {
            @Override
            public void a(U2.d_2.a_2 onLocationChangedListener) {
                // The map's listener is stored first, because location fixes routed through
                // dispatchLocation need it to be set.
                setLocationListener(GoogleMapAdapter.this, onLocationChangedListener);
                locationSource.activate(getLocationSource(GoogleMapAdapter.this));
            }

            @Override
            public void deactivate() {
                locationSource.deactivate();
            }
        });
    }

    @Override
    @SuppressLint("MissingPermission")
    public void setMyLocationEnabled(boolean enabled) {
        if (googleMap != null) {
            googleMap.i(enabled);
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
            uiSettings.f(enabled);
        }
    }

    @Override
    public void setZoomRange(float min, float max) {
    }

    @Override
    public ScaleInfo zoomBy(float zoomTo) {
        if (scaleInfo == null) {
            scaleInfo = ScaleInfo.create(getMapType(), zoomTo);
        }
        return scaleInfo;
    }

    /**
     * Only a loaded map gives a meaningful bitmap. A null bitmap is dropped, and the action is not
     * called.
     */
    @Override
    public void snapshot(Y9.d_2 action) {
        if (googleMap != null
                && action != null
                && mapLoaded) {
            googleMap.p(bitmap -> deliverSnapshot(action, bitmap));
            return;
        }
        Logger.logError("GoogleMapAdapter",
                "snapshot fail : ggMap == null || action == null ||!isMapMapLoaded");
    }

    @Override
    public void clear() {
        if (googleMap != null) {
            googleMap.e();
        }
    }

    /**
     * The action is not called on a null bitmap, so callers must not rely on always getting a
     * callback.
     */
    public static void deliverSnapshot(Y9.d_2 actionIf, Bitmap snapshot) {
        if (snapshot != null) {
            actionIf.invoke(snapshot);
        }
    }

    @Override
    public void animateCamera(PointOptions update, int durationMS) {
        if (update != null
                && update.getLatlng() != null
                && googleMap != null) {
            final CameraPosition.a_2 builder = new CameraPosition.a_2();
            builder.c(LatLngUtils.toLatLng(update.getLatlng()));
            // The value -9999 marks a field that was not set, and the builder keeps its default
            // for it.
            if (update.getRotation() != -9999.0F) {
                builder.e(update.getRotation());
            }
            if (update.getAltitude() != -9999.0F) {
                builder.a(update.getAltitude());
            }
            if (update.getBearing() != -9999.0F) {
                // The bearing is passed as an absolute value, so a negative bearing is treated as
                // its positive counterpart.
                builder.d(Math.abs(update.getBearing()));
            }
            final U2.a_2 cameraUpdate = U2.b_2.a(builder.b());
            // Duration is kept at least 1 ms, so a zero or negative value still animates.
            googleMap.d(cameraUpdate, Math.max(durationMS, 1), null);
        }
    }

    public void moveCamera(VLatlng point, float zoom, int durationMS) {
        animateCamera(PointOptions.create()
                                  .setRotation(zoom)
                                  .setLatlng(point), durationMS);
    }

    /**
     * The icon source is chosen in priority order: explicit bitmap, z-index, title, snippet, then
     * rendered info view. Only the first present source is used.
     */
    @Override
    public MapGroundOverlay addGroundOverlay(MarkerOptions2 markerOption) {
        if (markerOption != null
                && googleMap != null) {
            final MarkerOptions options = new MarkerOptions();
            options.w0(LatLngUtils.toLatLng(markerOption.getPosition()));
            options.k(markerOption.getAnchorU(), markerOption.getAnchorV());
            options.y0(true);
            if (markerOption.getRotation() != null) {
                options.x0(markerOption.getRotation());
            }
            //set icon
            if (markerOption.getIcon() != null) {
                options.s0(W2.c_2.b(markerOption.getIcon()));
            } else if (markerOption.getZIndex() > 0) {
                options.s0(W2.c_2.d(markerOption.getZIndex()));
            } else if (markerOption.getTitle() != null) {
                options.s0(W2.c_2.c(markerOption.getTitle()));
            } else if (markerOption.getSnippet() != null) {
                options.s0(W2.c_2.a(markerOption.getSnippet()));
            } else if (markerOption.getInfoView() != null) {
                // The info view is rendered to a bitmap. If rendering yields null, the marker
                // keeps the default icon.
                final Bitmap icon = ViewUtils.toBitmap(markerOption.getInfoView());
                if (icon != null) {
                    options.s0(W2.c_2.b(icon));
                }
            }
            options.z0(markerOption.getState());
            return new MarkerAdapter(googleMap.b(options));
        }
        return null;
    }

    @Override
    public MapMarker addCircle(MapOverlayOptions circleOption) {
        if (circleOption != null
                && googleMap != null) {
            final CircleOptions options = new CircleOptions();
            options.o(circleOption.getSize());
            options.k(LatLngUtils.toLatLng(circleOption.getPosition()));
            options.s0(circleOption.getSequence());
            // A z-order of -1 means unset, and the size is used in its place.
            options.t0(circleOption.getZOrder() == -1 ? circleOption.getSize()
                                                      : circleOption.getZOrder());
            options.u0(circleOption.getType());
            options.v0(true);
            return new LatlngCallbackAdapter(googleMap.a(options));
        }
        return null;
    }

    @Override
    public MapPolyline addPolyline(PolylineOptions2 options) {
        if (options != null
                && googleMap != null) {
            // A null result from the point conversion aborts the add, and no polyline is drawn.
            List ggPoints = W6.d_2.p(options.getPoints(), item -> LatLngUtils.toLatLng((VLatlng) item));
            if (ggPoints == null) {
                return null;
            }
            final PolylineOptions ggOptions = new PolylineOptions().k(ggPoints)
                                                                      .o(options.getColor())
                                                                      .u0(options.isVisible())
                                                                      .v0(options.getWidth())
                                                                      .w0(options.getMode());
            // The adapter keeps the caller's original points next to the native polyline.
            return new PolylinePathAdapter(googleMap.c(ggOptions), options.getPoints());
        }
        return null;
    }

    @Override
    public MapType getMapType() {
        return MapType.GOOGLE;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        androidx.lifecycle.c_2.a(this, owner);
    }

    /**
     * Listeners are cleared after the view is destroyed, so no callbacks reach a dead screen.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        Logger.logDebug("GoogleMapAdapter", "onDestroy");
        super.l();
        mapClickListener = null;
        statusChangeListener = null;
    }

    /**
     * Exceptions from the MapView lifecycle calls are logged and swallowed, so a map failure
     * cannot crash the host screen.
     */
    @Override
    public void onPause(LifecycleOwner owner) {
        Logger.logDebug("GoogleMapAdapter", "onPause");
        try {
            super.m();
        } catch (Exception e) {
            Logger.logErrorException("GoogleMapAdapter", e);
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        Logger.logDebug("GoogleMapAdapter", "onResume");
        try {
            super.n();
        } catch (Exception e) {
            Logger.logErrorException("GoogleMapAdapter", e);
        }
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        Logger.logDebug("GoogleMapAdapter", "onStart");
        try {
            super.o();
        } catch (Exception e) {
            Logger.logErrorException("GoogleMapAdapter", e);
        }
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        Logger.logDebug("GoogleMapAdapter", "onStop");
        try {
            super.p();
        } catch (Exception e) {
            Logger.logErrorException("GoogleMapAdapter", e);
        }
    }

    /**
     * Static accessors let anonymous callbacks and the location adapter reach these fields from
     * outside.
     */
    public static void setLocationListener(GoogleMapAdapter googleMap, U2.d_2.a_2 listener) {
        googleMap.locationListener = listener;
    }

    public static void dispatchLocation(GoogleMapAdapter googleMap, GpsFix location) {
        googleMap.onLocationChanged(location);
    }

    public static LocationListener2 getLocationSource(GoogleMapAdapter googleMapAdapter) {
        return googleMapAdapter.locationSource;
    }

    /**
     * Returns null until the map is ready or when the point is null. Callers must check for null.
     */
    public LatLng screenToLatLng(Point point) {
        if (point == null) {
            return null;
        }
        final c_2 map = googleMap;
        if (map != null) {
            return map.f().a(point);
        }
        return null;
    }

    public final void initSdk(final Context context) {
        U2.e_2.a(context);
    }
}
