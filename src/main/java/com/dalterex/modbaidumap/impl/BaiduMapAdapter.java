/*
 * Wraps a Baidu TextureMapView in a FrameLayout and exposes it through the app's MapView2
 * interface, converting app coordinates and option objects into Baidu SDK types and back.
 * bindLifecycle must run first. It creates the map view, fetches the BaiduMap and its UiSettings,
 * installs the SDK listeners and only then registers this object as a lifecycle observer. Until
 * then most methods return early because baiduMap or uiSettings is still null. SDK callbacks are
 * forwarded to the stored click and status listeners, a render callback sets isMapLoaded to gate
 * snapshots, and scale data is rebuilt from the screen corners whenever the zoom changes.
 */
package com.dalterex.modbaidumap.impl;

import callback.CheckTrackAction;
import callback.VoidCallback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.dalterex.app.core.libs.map.model.LogoPosition;
import com.dalterex.app.core.libs.map.model.MapViewType;
import com.dalterex.app.core.libs.maps.modle.MapType;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.libs.comnutils.utils.Logger;

import java.util.List;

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

import app.map.model.PointOptions;

import app.map.config.MapZoomConfig;

import app.maps.baidu.CircleWrapper;
import app.maps.baidu.MarkerWrapper;
import app.maps.baidu.PolylineWrapper;

import app.baidu.BaiduMapLocationCallback;

import app.util3.CollectionUtils;

import geo.CoordinateUtils;

import exif.GpsFix;

import mapitem.VMarker;
import mapscale.ScaleInfo;

/**
 * Holds one TextureMapView filling the whole frame; everything drawn or queried goes through the
 * BaiduMap obtained from that view in bindLifecycle.
 */
public class BaiduMapAdapter extends FrameLayout implements MapView2 {

    private static final String TAG = "BaiduMapAdapter";
    /**
     * Null until bindLifecycle runs; each overlay, camera and zoom-range method checks it and does
     * nothing, or returns null, while it is unset.
     */
    public BaiduMap baiduMap;
    public UiSettings uiSettings;
    /**
     * Cached scale data. zoomBy creates it only when it is null, and onMapStatusChange replaces it
     * whenever the zoom level differs from the cached one.
     */
    public ScaleInfo scaleInfo;
    public MapClickListener mapClickListener;
    public MapStatusChangeListener mapStatusChangeListener;
    public LocationSource locationSource;
    /**
     * Created in setupMapListeners and passed to locationSource.activate, so it exists only after
     * bindLifecycle.
     */
    public LocationListener2 locationListener;
    /**
     * Set to true by onRenderFinished, and nothing here sets it back to false, so it reports that
     * at least one render has finished.
     */
    public boolean isMapLoaded = false;
    public final Context context;
    public final TextureMapView mapView;

    public BaiduMapAdapter(@NonNull Context context) {
        super(context);
        this.context = context;
        // The view is built here, but its onCreate is called later in bindLifecycle, so no map
        // object exists right after construction.
        mapView = new TextureMapView(context);
        addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        MapView2.super.onCreate(owner);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        MapView2.super.onStart(owner);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        MapView2.super.onStop(owner);
    }

    /**
     * Exceptions from the SDK view are logged and swallowed, so a failing resume does not break
     * the rest of the lifecycle dispatch.
     */
    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        Logger.logDebug(TAG, "onResume");
        try {
            mapView.onResume();
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
        }
    }

    /**
     * Location updates are stopped before the view is destroyed. Clearing the listeners makes any
     * late SDK callback a no-op, but locationSource itself stays referenced.
     */
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        Logger.logDebug(TAG, "onDestroy");
        if (locationSource != null) {
            locationSource.deactivate();
        }
        mapView.onDestroy();
        this.mapClickListener = null;
        this.mapStatusChangeListener = null;
    }

    @Override
    public void setLogoPosition(@NonNull LogoPosition position) {
        // Returns before bindLifecycle, even though mapView already exists, so a logo position set
        // too early is lost.
        if (this.baiduMap == null) {
            return;
        }
        // Each app enum constant maps to the matching Baidu constant; any constant not listed
        // leaves the logo where it is.
        switch (position) {
            case logoPositionLeftBottom:
                mapView.setLogoPosition(com.baidu.mapapi.map.LogoPosition.logoPostionleftBottom);
                break;
            case logoPositionLeftTop:
                mapView.setLogoPosition(com.baidu.mapapi.map.LogoPosition.logoPostionleftTop);
                break;
            case logoPositionCenterBottom:
                mapView.setLogoPosition(com.baidu.mapapi.map.LogoPosition.logoPostionCenterBottom);
                break;
            case logoPositionCenterTop:
                mapView.setLogoPosition(com.baidu.mapapi.map.LogoPosition.logoPostionCenterTop);
                break;
            case logoPositionRightBottom:
                mapView.setLogoPosition(com.baidu.mapapi.map.LogoPosition.logoPostionRightBottom);
                break;
            case logoPositionRightTop:
                mapView.setLogoPosition(com.baidu.mapapi.map.LogoPosition.logoPostionRightTop);
                break;
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        Logger.logDebug(TAG, "onPause");
        try {
            mapView.onPause();
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
        }
    }

    /**
     * The order of steps matters: the view must be created before getMap, the map must exist
     * before UiSettings and the listeners, and the observer is added last so no lifecycle event
     * reaches a half-built adapter.
     */
    @Override
    public void bindLifecycle(@Nullable Lifecycle lifecycle, @Nullable VoidCallback callback) {
        // Created with a null saved state, so no previous map state is restored.
        mapView.onCreate(context, null);
        this.baiduMap = mapView.getMap();
        // Baidu takes the maximum zoom first, so index 1 of BAIDU_MAP_ZOOM is used as the maximum
        // and index 0 as the minimum.
        this.baiduMap.setMaxAndMinZoomLevel(MapZoomConfig.BAIDU_MAP_ZOOM[1], MapZoomConfig.BAIDU_MAP_ZOOM[0]);
        this.uiSettings = baiduMap.getUiSettings();
        setupMapListeners(baiduMap);
        try {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // 2 = FLAG_DIM_BEHIND
                activity.getWindow().clearFlags(2);
            }
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
        }
        // With a null lifecycle nothing is registered, so onResume, onPause and onDestroy run only
        // when called directly.
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
        // Invoked right after setup, before any render has finished, so isMapReady can still be
        // false inside the callback.
        if (callback != null) {
            callback.invoke();
        }
    }

    @Override
    public void setMapLocationButton(boolean enable) {
    }

    /**
     * Does nothing before bindLifecycle. When enabled, it hands the source the listener built in
     * setupMapListeners, which writes positions to this map.
     */
    @Override
    public void setMyLocationEnabled(boolean enable) {
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(enable);
            if (locationSource != null) {
                if (enable) {
                    locationSource.activate(locationListener);
                } else {
                    locationSource.deactivate();
                }
            }
        }
    }

    @Override
    public void setMyLocationIcon(int iconRes) {

    }

    @Override
    public void setLocationSource(LocationSource locationSource) {
        this.locationSource = locationSource;
    }

    @Override
    public void setMapType(MapViewType type) {

    }

    @Override
    public void setScaleControlEnabled(boolean enable) {
        if (mapView != null) {
            mapView.showScaleControl(enable);
        }
    }

    @Override
    public void setZoomControlsEnabled(boolean enable) {
        if (mapView != null) {
            mapView.showZoomControls(enable);
        }
    }

    @Override
    public void setCompassEnabled(boolean enable) {
        if (this.uiSettings != null) {
            this.uiSettings.setCompassEnabled(enable);
        }
    }

    @Override
    public boolean isMapReady() {
        return this.isMapLoaded;
    }

    /**
     * Needs a bound map that has finished at least one render; otherwise it only logs an error,
     * and the action is never invoked.
     */
    @Override
    public void snapshot(@NonNull CheckTrackAction action) {
        if (this.baiduMap == null || action == null || !this.isMapLoaded) {
            Logger.logError(TAG, "snapshot fail : bdMap == null || action == null ||!isMapMapLoaded");
            return;
        }
        // The method reference adapts the app's action to Baidu's snapshot-ready callback, which
        // receives the captured bitmap asynchronously.
        this.baiduMap.snapshot(action::invoke);
    }

    /**
     * Only the fields that are set are put on the builder, so a PointOptions with just a latLng
     * changes only the target.
     */
    @Override
    public void animateCamera(@NonNull PointOptions point, int duration) {
        if (point == null || this.baiduMap == null) {
            return;
        }
        MapStatus.Builder ms = new MapStatus.Builder();
        if (point.getLatlng() != null) {
            ms.target(CoordinateUtils.toBaiduLatLng(point.getLatlng()));
        }
        // -9999 marks a value that is not set
        if (point.getRotation() != -9999.0f) {
            ms.zoom(point.getRotation());
        }
        if (point.getAltitude() != -9999.0f) {
            ms.rotate(point.getAltitude());
        }
        if (point.getBearing() != -9999.0f) {
            ms.overlook(point.getBearing());
        }
        MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(ms.build());
        // A duration of 0 or less is raised to 1 ms, so for example duration 0 still animates,
        // over 1 ms.
        this.baiduMap.animateMapStatus(status, Math.max(duration, 1));
    }

    /**
     * The zoom is stored through setRotation, the field that animateCamera passes to
     * MapStatus.Builder.zoom.
     */
    public void moveTo(VLatlng latLng, float zoom, int duration) {
        PointOptions point = PointOptions.create().setRotation(zoom).setLatlng(latLng);
        this.animateTo(point, duration);
    }

    @Override
    public MapType getMapType() {
        return MapType.BAIDU;
    }

    /**
     * Returns null when the map is unbound, the point is null or the projection is not available
     * yet; onMapStatusChange relies on these nulls to skip its scale update.
     */
    public VLatlng screenToLatLng(Point screenPoint) {
        if (screenPoint == null || this.baiduMap == null) {
            return null;
        }
        Projection projection = this.baiduMap.getProjection();
        if (projection == null) {
            Logger.logVerbose(TAG, "fromScreenLocation fail : bdMap.getProjection == null");
            return null;
        }
        LatLng g = projection.fromScreenLocation(screenPoint);
        return CoordinateUtils.fromBaiduLatLng(g);
    }

    /**
     * The icon comes from the first source present, in this order: the getIcon bitmap, getZIndex
     * as a resource id when positive, getTitle as a file, getSnippet as an asset, then getInfoView
     * as a view. With none of them, no icon is set.
     */
    @Override
    public MapGroundOverlay addGroundOverlay(@NonNull MarkerOptions2 options) {
        if (options == null || this.baiduMap == null) {
            return null;
        }
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(CoordinateUtils.toBaiduLatLng(options.getPosition()));
        markerOption.anchor(options.getAnchorU(), options.getAnchorV());
        markerOption.visible(true);
        if (options.getRotation() != null) {
            markerOption.rotate(options.getRotation());
        }
        if (options.getIcon() != null) {
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(options.getIcon()));
        } else if (options.getZIndex() > 0) {
            markerOption.icon(BitmapDescriptorFactory.fromResource(options.getZIndex()));
        } else if (options.getTitle() != null) {
            markerOption.icon(BitmapDescriptorFactory.fromFile(options.getTitle()));
        } else if (options.getSnippet() != null) {
            markerOption.icon(BitmapDescriptorFactory.fromAsset(options.getSnippet()));
        } else if (options.getInfoView() != null) {
            markerOption.icon(BitmapDescriptorFactory.fromView(options.getInfoView()));
        }
        markerOption.zIndex(options.getState());
        // addOverlay returns Baidu's general Overlay type; the cast holds because a MarkerOptions
        // produces a Marker.
        Marker marker = (Marker) this.baiduMap.addOverlay(markerOption);
        MarkerWrapper wrapper = new MarkerWrapper(marker);
        // The label is kept on the wrapper, not on the Baidu marker.
        wrapper.setLabel(options.getLabel());
        return wrapper;
    }

    @Override
    public MapMarker addCircle(@NonNull MapOverlayOptions options) {
        if (options == null || this.baiduMap == null) {
            return null;
        }
        CircleOptions in = new CircleOptions();
        in.fillColor(options.getSize());
        in.center(CoordinateUtils.toBaiduLatLng(options.getPosition()));
        in.radius(options.getSequence());
        // The stroke width comes from getType. The stroke color comes from getZOrder unless that
        // is -1, in which case it reuses getSize, the fill color; for example, zOrder -1 with size
        // 0x55FF0000 draws the border in 0x55FF0000.
        in.stroke(new Stroke(options.getType(), options.getZOrder() == -1 ? options.getSize() : options.getZOrder()));
        in.visible(true);
        return new CircleWrapper((Circle) this.baiduMap.addOverlay(in));
    }

    @Override
    public MapPolyline addPolyline(PolylineOptions2 options) {
        if (options == null || this.baiduMap == null) {
            return null;
        }
        // If the point conversion yields null, no overlay is added and the method returns null.
        List<LatLng> points = CollectionUtils.mapAll(options.getPoints(), CoordinateUtils::toBaiduLatLng);
        if (points == null) {
            return null;
        }
        PolylineOptions baiduPolyOption = new PolylineOptions()
                .points(points)
                .color(options.getColor())
                .visible(options.isVisible())
                .width(options.getWidth())
                .zIndex(options.getMode());
        Polyline baiduPoly = (Polyline) this.baiduMap.addOverlay(baiduPolyOption);
        // The wrapper keeps the original app-coordinate points next to the Baidu polyline, which
        // holds the converted ones.
        return new PolylineWrapper(baiduPoly, options.getPoints());
    }

    @Override
    public void clear() {
        if (this.baiduMap != null) {
            this.baiduMap.clear();
        }
    }

    /**
     * The distance argument matters only while no scale data exists; after that the cached object
     * is returned unchanged until a zoom change replaces it.
     */
    @Override
    public ScaleInfo zoomBy(float distance) {
        if (this.scaleInfo == null) {
            this.scaleInfo = ScaleInfo.create(getMapType(), distance);
        }
        return this.scaleInfo;
    }

    @Override
    public void setOnMapClickListener(MapClickListener listener) {
        this.mapClickListener = listener;
    }

    @Override
    public void setOnMapMarkerDragListener(MapMarkerDragListener listener) {

    }

    /**
     * Baidu's call takes the maximum first, so the arguments are swapped here.
     */
    @Override
    public void setZoomRange(float min, float max) {
        if (this.baiduMap != null) {
            this.baiduMap.setMaxAndMinZoomLevel(max, min);
        }
    }

    @Override
    public void setGesturesAll(boolean flag) {
        if (this.uiSettings != null) {
            this.uiSettings.setAllGesturesEnabled(flag);
        }
    }

    @Override
    public void setGesturesZoom(boolean flag) {
        if (this.uiSettings != null) {
            this.uiSettings.setZoomGesturesEnabled(flag);
        }
    }

    @Override
    public void setGesturesRotate(boolean flag) {
        if (this.uiSettings != null) {
            this.uiSettings.setRotateGesturesEnabled(flag);
        }
    }

    @Override
    public void setGesturesOverlooking(boolean flag) {
        if (this.uiSettings != null) {
            this.uiSettings.setOverlookingGesturesEnabled(flag);
        }
    }

    @Override
    public void setGesturesScroll(boolean flag) {
        if (this.uiSettings != null) {
            this.uiSettings.setScrollGesturesEnabled(flag);
        }
    }

    @Override
    public void setOnMapStatusChangeListener(MapStatusChangeListener screenChangeListener) {
        this.mapStatusChangeListener = screenChangeListener;
    }

    /**
     * Called once from bindLifecycle with the map from mapView; it also creates locationListener,
     * which setMyLocationEnabled later depends on.
     */
    public final void setupMapListeners(BaiduMap bdMap) {

        bdMap.setOnMapRenderCallbadk(() -> {
            onRenderFinished();
        });

        bdMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus bdMapStatus) {
            }

            @Override
            public void onMapStatusChange(MapStatus bdMapStatus) {
                // Recomputes only on the first change or when the zoom differs exactly from the
                // cached value, so panning at the same zoom keeps the old scale data.
                if (scaleInfo == null || scaleInfo.zoom != bdMapStatus.zoom) {
                    Logger.logVerbose(TAG, "MapStatus zoom=" + bdMapStatus.zoom);
                    int width = mapView.getWidth();
                    int height = mapView.getHeight();
                    // Before layout the view can be 0×0; the update is then skipped and retried on
                    // the next status change.
                    if (width > 0 && height > 0) {
                        VLatlng leftTopLng = screenToLatLng(new Point(0, 0));
                        VLatlng rightTopLng = screenToLatLng(new Point(width, 0));
                        VLatlng leftBottomLng = screenToLatLng(new Point(0, height));
                        if (leftTopLng != null && rightTopLng != null && leftBottomLng != null) {
                            // The width and height are ground distances along the top and left
                            // edges, while the two diffs are the spans in degrees, so the view
                            // covers rangeLatDiff degrees of latitude from top to bottom.
                            double rangeWidth = CoordinateUtils.distance(leftTopLng, rightTopLng);
                            double rangeHeight = CoordinateUtils.distance(leftTopLng, leftBottomLng);
                            double rangeLatDiff = Math.abs(leftTopLng.latitude - leftBottomLng.latitude);
                            double rangeLngDiff = Math.abs(leftTopLng.longitude - rightTopLng.longitude);
                            scaleInfo = new ScaleInfo(bdMapStatus.zoom, width, height, rangeWidth, rangeHeight, rangeLatDiff, rangeLngDiff);
                        }
                    }
                }
                if (mapStatusChangeListener != null) {
                    mapStatusChangeListener.onStatusChangeFinish(PointOptions.create().setLatlng(CoordinateUtils.fromBaiduLatLng(bdMapStatus.target)).setRotation(bdMapStatus.zoom).setAltitude(bdMapStatus.rotate).setBearing(bdMapStatus.overlook));
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus bdMapStatus) {
                if (mapStatusChangeListener != null) {
                    mapStatusChangeListener.onStatusChangeStart(PointOptions.create().setLatlng(CoordinateUtils.fromBaiduLatLng(bdMapStatus.target)).setRotation(bdMapStatus.zoom).setAltitude(bdMapStatus.rotate).setBearing(bdMapStatus.overlook));
                }
            }
        });

        bdMap.setOnMapLongClickListener(this::notifyMapLongClick);

        bdMap.setOnMarkerClickListener(this::notifyMarkerClick);

        bdMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (mapClickListener != null) {
                    mapClickListener.onMapLongClick(CoordinateUtils.fromBaiduLatLng(latLng));
                }
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
                if (mapClickListener != null) {
                    mapClickListener.onMarkerClick(new VMarker(CoordinateUtils.fromBaiduLatLng(mapPoi.getPosition()), mapPoi.getName()));
                }
            }
        });

        bdMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(com.baidu.mapapi.map.Marker marker) {
                ignoreMarkerDrag();
            }

            @Override
            public void onMarkerDragEnd(com.baidu.mapapi.map.Marker marker) {
                ignoreMarkerDrag();
            }

            @Override
            public void onMarkerDragStart(com.baidu.mapapi.map.Marker marker) {
                ignoreMarkerDrag();
            }
        });

        // The callback is given both this adapter and the map so it can apply incoming fixes, for
        // example through applyMyLocation.
        this.locationListener = new BaiduMapLocationCallback(BaiduMapAdapter.this, bdMap);
    }

    /**
     * The flag is set before the listener is notified, so a snapshot requested from onMapLoaded
     * passes the isMapLoaded check.
     */
    public final void onRenderFinished() {
        this.isMapLoaded = true;
        if (this.mapStatusChangeListener != null) {
            this.mapStatusChangeListener.onMapLoaded();
        }
    }

    public final void notifyMapLongClick(LatLng latLng) {
        if (this.mapClickListener != null) {
            this.mapClickListener.onMapClick(CoordinateUtils.fromBaiduLatLng(latLng));
        }
    }

    /**
     * The returned value goes back to Baidu's marker click callback; it is false when no listener
     * is set.
     */
    public final boolean notifyMarkerClick(Marker marker) {
        if (mapClickListener != null) {
            return mapClickListener.onGroundOverlayClick(new MarkerWrapper(marker));
        }
        return false;
    }

    /**
     * Only the location-layer data uses the converted Baidu point; moveTo receives the unconverted
     * fix.latLng, at the default zoom with a 100 ms animation.
     */
    public final void applyMyLocation(BaiduMap bdMap, GpsFix fix) {
        LatLng bdPoint = CoordinateUtils.toBaiduLatLng(fix.latLng);
        MyLocationData locData = new MyLocationData.Builder()
                .latitude(bdPoint.latitude)
                .longitude(bdPoint.longitude)
                .build();
        bdMap.setMyLocationData(locData);

        moveTo(fix.latLng, MapZoomConfig.DEFAULT_MAP_ZOOM, 100);
    }

    // marker drag events are not forwarded; no drag listener is kept
    private MapMarkerDragListener ignoreMarkerDrag() {
        return null;
    }
}
