/*
 * Shows a recorded GPS track on a map inside a panel, split at the current playback position into
 * two polylines with a start marker and a moving position marker, and lets the user switch between
 * map and list mode. setTrack loads the track's fixes, fitTrackBounds records the start time and
 * the camera bounds, and refreshTrackProgress divides the points at the playback time and hands
 * the split point to showCurrentPoint, which creates or updates the map overlays. While a
 * PlaybackState is attached, refreshTrackProgress reposts itself through a main-thread Handler
 * until onDestroyed. The chosen mode is stored in preferences and read back at construction.
 */
package com.dalterex.app.ui.widget.sport.views;

import app.config.OemUtils;

import app.util3.CollectionUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.launcher.AppNavigator;
import app.map.model.PointOptions;
import app.map.overlay.MarkerOptions2;
import app.map.overlay.PolylineOptions2;
import app.map2.MapGroundOverlay;
import app.map2.MapPolyline;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.map.MapView;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.ui.widget.sport.MapMarkLayout;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.comnutils.utils.ViewUtils;

import exif.GpsFix;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import geo.TrackStatsCalculator;

public class VerticalMapView extends AbsPanelView {

    /**
     * Message id that the Handler maps to refreshTrackProgress; onDestroyed removes pending
     * messages by this id.
     */
    private static final int MSG_SHOW_TRACK = 1001;

    public MapView mapView;
    public MapMarkLayout markLayout;
    public View mapContainer;

    public View mapModeButton;
    public View listModeButton;
    public View detailButton;

    /**
     * Built by fitTrackBounds from all track points; showCurrentPoint and the zoom button read it
     * for the camera centre, so it stays null until a non-empty track has been set.
     */
    public TrackStatsCalculator boundsBuilder;

    public MapGroundOverlay positionMarker;
    public MapPolyline routeLine;
    public MapPolyline passedLine;

    public boolean destroyed = false;

    /**
     * Fixes up to and including the split point found by refreshTrackProgress; rebuilt on every
     * refresh.
     */
    public final List<VLatlng> routePoints = new ArrayList<>();
    /**
     * Fixes from the split point to the end of the track, so the split point appears in both
     * lists.
     */
    public final List<VLatlng> passedPoints = new ArrayList<>();

    /**
     * Point list of the current track, re-read only when a different track is set.
     */
    public List<GpsFix> trackPoints;
    public VTrack track;
    public PlaybackState playback;

    /**
     * Time of the first fix, the zero point that the playback offset is added to.
     */
    public long startTime;
    /**
     * Lets showCurrentPoint re-render the marker bitmap at most once per 500 ms.
     */
    public long lastMarkerUpdate = System.currentTimeMillis();
    public GpsFix currentPoint = null;

    public boolean mapMode = true;
    public boolean showMapToggle = true;

    public Handler handler;
    /**
     * Split point of the last refresh; refreshTrackProgress compares it to skip redrawing when the
     * position has not moved to a new fix.
     */
    public GpsFix lastPoint = null;

    public VerticalMapView(Context context) {
        super(context);
        // Main-looper Handler, so the self-scheduled refreshes touch the map on the UI thread; the
        // other two constructors set up the same Handler.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_SHOW_TRACK) {
                    VerticalMapView.this.refreshTrackProgress();
                }
            }
        };
        bindActivity(context);
    }

    public VerticalMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_SHOW_TRACK) {
                    VerticalMapView.this.refreshTrackProgress();
                }
            }
        };
        bindActivity(context);
    }

    public VerticalMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_SHOW_TRACK) {
                    VerticalMapView.this.refreshTrackProgress();
                }
            }
        };
        bindActivity(context);
    }

    private void bindActivity(Context context) {
        inflate(context, R.layout.tm, this);
        this.markLayout = new MapMarkLayout(context);
        this.mapContainer = findViewById(R.id.mapContainer);
        // Searched under the first child rather than this view, so the lookup lands on the
        // inflated layout.
        this.mapView = getChildAt(0).findViewById(R.id.mapView); // the panel itself may carry the id mapView
        this.mapModeButton = findViewById(R.id.mapModeButton);
        this.listModeButton = findViewById(R.id.listModeButton);
        this.detailButton = findViewById(R.id.detailButton);

        this.mapModeButton.setOnClickListener(this.clickListener);
        this.listModeButton.setOnClickListener(this.clickListener);
        this.detailButton.setOnClickListener(this.clickListener);
        findViewById(R.id.zoomToTrackButton).setOnClickListener(this.clickListener);

        // A listener, even an empty one, makes the panel clickable, so taps on its empty areas are
        // consumed here rather than passing to views beneath it.
        setOnClickListener(v -> {  });

        // The host context must be a BaseActivity; the cast fails otherwise, and setMapActive and
        // setVisibility make the same cast.
        this.mapView.bindLifecycle(((BaseActivity) context).getLifecycle(), () -> configureMapUi());

        this.showMapToggle = !OemUtils.isAppMode(AppMode.hfkeyr);
        // Restores the mode saved by setViewMode, defaulting to map mode when nothing is stored.
        setMapActive((Boolean) PrefsHelper.get("sport_data_map_switch_tagboolean", Boolean.TRUE));
    }

    public static boolean isMapMode(VerticalMapView view) {
        return view.mapMode;
    }

    /**
     * Map mode resumes the map and shows the map container; list mode pauses the map and hides it.
     * The map button is shown only in map mode when showMapToggle allows it, the list button only
     * in list mode, and clicking either one flips the mode.
     */
    public final void setMapActive(boolean mode) {
        this.mapMode = mode;
        if (mode) {
            mapView.onResume((BaseActivity) getContext());
            mapModeButton.setVisibility(this.showMapToggle ? VISIBLE : GONE);
            listModeButton.setVisibility(GONE);
            mapContainer.setVisibility(VISIBLE);
        } else {
            mapView.onPause((BaseActivity) getContext());
            mapModeButton.setVisibility(GONE);
            listModeButton.setVisibility(VISIBLE);
            mapContainer.setVisibility(GONE);
        }
    }

    public final void configureMapUi() {
        mapView.setZoomControlsEnabled(false);
        mapView.setScaleControlEnabled(false);
        mapView.setCompassEnabled(false);
        mapView.setGesturesOverlooking(true);
        mapView.setGesturesRotate(true);
    }

    /**
     * Persists the mode under the same key that bindActivity reads, then applies it.
     */
    public void setViewMode(boolean mode) {
        PrefsHelper.put("sport_data_map_switch_tagboolean", mode);
        setMapActive(mode);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Guards calls made before bindActivity has assigned mapView.
        if (mapView != null) {
            if (visibility == View.VISIBLE) {
                mapView.onResume((BaseActivity) getContext());
            } else {
                mapView.onPause((BaseActivity) getContext());
            }
        }
    }

    /**
     * Ignored after onDestroyed or for a null track. Points and camera bounds are reloaded only
     * when none are loaded yet or the track differs by equals, so repeated calls with the same
     * track only update the playback state and refresh.
     */
    public void setTrack(VTrack newTrack, PlaybackState playback) {
        if (destroyed) {
            return;
        }
        if (newTrack == null) {
            return;
        }
        boolean needFitBounds = this.trackPoints == null
                || this.trackPoints.isEmpty()
                || !newTrack.equals(this.track);
        this.track = newTrack;
        this.playback = playback;
        if (needFitBounds) {
            this.trackPoints = this.track.getGnrmcs(false);
            fitTrackBounds();
        }
        refreshTrackProgress();
    }

    // Splits the track at the playback position and reschedules itself while playback runs
    public void refreshTrackProgress() {
        // Example: startTime 10000, offset 5000 gives startMillis 14000; with fixes at 10000,
        // 12000, 14000, 16000 only index 2 satisfies p1 <= 14000 < p2, so routePoints gets fixes
        // 0-2 and passedPoints gets fixes 2-3.
        if (this.trackPoints == null || this.trackPoints.isEmpty()) {
            return;
        }
        routePoints.clear();
        passedPoints.clear();
        long offset = this.playback == null ? 0 : this.playback.getTimeOffset();
        boolean passed = false;
        for (int i = 0; i < this.trackPoints.size(); i++) {
            GpsFix p1 = this.trackPoints.get(i);
            GpsFix p2 = CollectionUtils.getOrNull(this.trackPoints, i + 1);
            long startMillis = this.startTime + offset - 1000L;
            // Offsets under one second mark the first fix as the split point. The last fix can
            // never match otherwise because it has no successor, and if no fix matches, every fix
            // goes to routePoints and no overlay is updated.
            boolean isIn = offset < 1000 || (p2 != null && p1.timeMillis <= startMillis && p2.timeMillis > startMillis);

            if (!passed && isIn) {
                // 在缓存中查找前个点，减少遍历消耗
                if (p1 != this.lastPoint) {
                    this.lastPoint = p1;
                    this.routePoints.add(p1.latLng);
                    passed = true;
                } else {
                    // Breaking leaves both lists partly filled and passed false, so nothing is
                    // redrawn, but the reschedule below still runs.
                    break;
                }
            }
            if (passed) {
                passedPoints.add(p1.latLng);
            } else {
                routePoints.add(p1.latLng);
            }
        }
        if (passed) {
            showCurrentPoint(this.lastPoint);
        }
        if (!this.destroyed && this.playback != null) {
            final float playbackSpeed = this.playback.getPlaybackSpeed();
            // One refresh per second of track time: speed 2 gives 500 ms, speed 20 gives 50 ms and
            // is raised to 100; a speed of zero or below counts as 1.
            final long delay = Math.max(100,
                    (long) (1000.f / (playbackSpeed > 0 ? playbackSpeed : 1.f)));
            this.handler.sendEmptyMessageDelayed(MSG_SHOW_TRACK, delay);
        }
    }

    /**
     * Requires a non-null point and a computed boundsBuilder; refreshTrackProgress only calls it
     * with the split point, after setTrack has run fitTrackBounds.
     */
    public final void showCurrentPoint(GpsFix point) {
        if (this.currentPoint == point) {
            return;
        }
        this.currentPoint = point;
        // A polyline needs at least two points, so each line is created on the first refresh that
        // has enough points and afterwards only gets new points.
        if (this.passedPoints.size() >= 2) {
            if (this.passedLine == null) {
                final PolylineOptions2 polyline = new PolylineOptions2();
                polyline.setPoints(this.passedPoints);
                polyline.setWidth(6);
                polyline.setColor(ContextCompat.getColor(getContext(), R.color.color0));
                this.passedLine = mapView.addPolyline(polyline);
            } else {
                this.passedLine.setPoints(this.passedPoints);
            }
        }
        if (this.routePoints.size() >= 2) {
            if (this.routeLine == null) {
                final PolylineOptions2 polyline = new PolylineOptions2()
                        .setPoints(this.routePoints)
                        .setWidth(8)
                        .setColor(ContextCompat.getColor(getContext(), R.color.color11));
                this.routeLine = mapView.addPolyline(polyline);

                // The start marker is added once, together with the route line, at the first route
                // point.
                MarkerOptions2 markerOptions = new MarkerOptions2()
                        .setZIndex(R.mipmap.maptrack_start)
                        .setPosition(this.routePoints.get(0));
                mapView.addMarker(markerOptions);
            } else {
                this.routeLine.setPoints(this.routePoints);
            }
        }
        // The first position marker uses markLayout as its info view and moves the camera to the
        // track bounds; later calls only move it.
        if (this.positionMarker == null) {
            this.markLayout.bindData(point);
            final MarkerOptions2 markerOptions = new MarkerOptions2()
                    .setInfoView(this.markLayout)
                    .setPosition(point.latLng)
                    .setState(99);
            this.positionMarker = this.mapView.addMarker(markerOptions);
            this.mapView.animateCamera(PointOptions.create()
                    .setRotation(boundsBuilder.getFitZoom(this.mapView))
                    .setLatlng(boundsBuilder.getCenter()), 100);
        } else {
            // Rendering markLayout to a bitmap is throttled to once per 500 ms, while the position
            // is updated on every call.
            if (System.currentTimeMillis() - this.lastMarkerUpdate > 500) {
                this.lastMarkerUpdate = System.currentTimeMillis();
                this.markLayout.bindData(point);
                Bitmap bitmap = ViewUtils.viewToBitmap(this.markLayout);
                this.positionMarker.setImage(bitmap);
            }
            this.positionMarker.setPositionWithSize(point.latLng, 0.f);
        }
    }

    private void fitTrackBounds() {
        if (this.trackPoints == null || this.trackPoints.isEmpty()) {
            return;
        }
        // Clears the overlay lists and lastPoint so the next refresh cannot stop early on a fix
        // cached from the previous track.
        this.routePoints.clear();
        this.passedPoints.clear();
        this.boundsBuilder = new TrackStatsCalculator();
        this.startTime = 0;
        GpsFix firstPoint = null;
        this.lastPoint = null;
        // Every fix widens the bounds; only the first one sets startTime.
        for (GpsFix latLng : this.trackPoints) {
            boundsBuilder.addPoint(latLng.latLng);
            if (firstPoint == null) {
                this.startTime = latLng.timeMillis;
                firstPoint = latLng;
            }
        }
        this.mapView.animateCamera(PointOptions.create()
                .setRotation(boundsBuilder.getFitZoom(this.mapView))
                .setLatlng(boundsBuilder.getCenter()), 100);
    }

    @Override
    public void onDestroyed(BaseActivity activity) {
        super.onDestroyed(activity);
        // The flag stops setTrack and further rescheduling. The Handler is released only after its
        // pending refresh messages are removed.
        this.destroyed = true;
        this.handler.removeMessages(MSG_SHOW_TRACK);
        this.handler = null;
        this.playback = null;
    }

    /**
     * Supplied with each setTrack call: the playback position in milliseconds from the first fix
     * and the speed factor that sets the refresh interval.
     */
    public interface PlaybackState {
        long getTimeOffset();

        float getPlaybackSpeed();
    }

    public final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.detailButton: {
                    // Opens the offline map at the first track point, or with null when the track
                    // has no points.
                    AppNavigator.openOfflineMap(
                            getContext(),
                            Optional.ofNullable(CollectionUtils.getOrNull(trackPoints, 0))
                                    .map(it -> it.latLng)
                                    .orElse(null));
                    break;
                }
                case R.id.zoomToTrackButton: {
                    // Skipped until the map is ready and a track has produced bounds.
                    if (VerticalMapView.this.mapView.isMapReady()
                            && VerticalMapView.this.boundsBuilder != null) {
                        mapView.animateCamera(PointOptions.create()
                                .setRotation(boundsBuilder.getFitZoom(VerticalMapView.this.mapView))
                                .setLatlng(boundsBuilder.getCenter()), 100);
                    }
                    break;
                }
                case R.id.mapModeButton:
                case R.id.listModeButton:
                {
                    // Both mode buttons toggle the current mode and persist the new value.
                    VerticalMapView.this.setViewMode(!VerticalMapView.isMapMode(VerticalMapView.this));
                    break;
                }
            }
        }
    };

}
