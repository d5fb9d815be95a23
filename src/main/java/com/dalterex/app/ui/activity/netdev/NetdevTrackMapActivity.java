/*
 * Shows one device track on a map with its summary figures, draws the route and event markers, and
 * can replay the track point by point or delete it. onCreate takes the DevTrack handed over
 * through TempObjectHolder and fills the summary views. It then sets a provisional center from the
 * track's start and end coordinates and binds the map to the lifecycle. Once the map is ready,
 * loadTrackFile parses points on a background thread into gpsPoints, routeLatlngs and eventPoints,
 * which the UI thread then draws and recenters on. Playback walks gpsPoints with a timer whose
 * ticks run on the UI thread and share playIndex and the playback overlays.
 */
package com.dalterex.app.ui.activity.netdev;

import ui.dialog.DefaultDialog;

import app.util3.CollectionUtils;
import app.util3.MiscUtils;
import com.dalterex.libs.comnutils.utils.StringUtils;
import app.util3.TempObjectHolder;
import app.util3.TimeUtils;

import app.task.BackgroundTask;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.map.MapView;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.netdev.model.DevGpsPoint;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.ui.widget.sport.MapMarkLayout;
import com.dalterex.base.ui.activity.InternetActivity;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.NamedTimer;
import com.dalterex.libs.comnutils.utils.ViewUtils;

import app.cache.DiskCache;
import app.location5.TrackFilter;
import app.map.model.PointOptions;
import app.map.overlay.MarkerOptions2;
import app.map.overlay.PolylineOptions2;
import app.map2.MapGroundOverlay;
import app.map2.MapPolyline;
import app.permission.NetworkChecker;
import app.platform.HtmlColorUtil;
import app.sysutil.DialogFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 地图轨迹界面
 *
 */
public class NetdevTrackMapActivity extends InternetActivity {

    public static final String TAG = "NetdevTrackMapActivity";

    public NetdevService netdevService;
    public DiskCache trackFileCache;

    /**
     * Track handed over by the launching screen; an id of -999 marks a file stored on the device,
     * and a successful delete sets the id to 0.
     */
    public DevTrack track;
    /**
     * True when the local track path contains the vendor marker string; it lets zero speed rows be
     * hidden and is passed to the mark layout during playback.
     */
    public boolean isVendorTrack;
    /**
     * Parsed points, written on the background thread in loadTrackFile and read by playback; it
     * still holds points whose GPS fix is not OK, which playback skips.
     */
    public List gpsPoints;
    /**
     * Coordinates of the points with an OK fix, in file order; the drawn route and the recentering
     * after load use it.
     */
    public List routeLatlngs;
    /**
     * Points from cloud tracks whose event is neither blank nor "<0>"; each one gets its own
     * marker in drawRoute.
     */
    public List eventPoints;
    /**
     * Camera target for onActionLocation; first the midpoint of the metadata start and end, then
     * replaced by the midpoint of the first and last route points after loading.
     */
    public VLatlng centerLatlng;


    public MapView mapView;
    public MapPolyline routePolyline;
    public MapGroundOverlay startMarker;

    public ImageView playButton;
    /**
     * Line that grows by one point per playback tick; it is removed only when a new playback
     * starts from index 0.
     */
    public MapPolyline playedPolyline;
    public MapGroundOverlay playbackMarker;
    public MapMarkLayout markLayout;
    public NamedTimer playTimer;
    /**
     * Index of the next point to show; it is kept when playback is stopped, so the next start
     * resumes there, and it is reset to 0 only when the end is reached.
     */
    public int playIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netdev_track_map);

        // This must run before bindViews and initMapCenter, which both read track; with a null
        // track the summary stays blank and initMapCenter finishes the activity.
        this.track = (DevTrack) TempObjectHolder.takeTempObject(this);
        this.netdevService = DalterexSDK.getModule(NetdevService.class);
        this.trackFileCache = new DiskCache(DalterexSDK.baseStorage.getTmpDir(), DiskCache.CacheDirectory.CLOUD_TRACK_FILE, 500);

        this.bindViews();

        this.initMapCenter();

        NetworkChecker.checkNetworkWithToast(this, false);
    }

    @Override
    public void onDestroy() {
        this.stopPlayback();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        //初始化显示当前地图
        this.onActionLocation(null);
    }

    private void initMapCenter() {
        if (this.track == null) {
            Logger.logVerbose(TAG, "deviceCloud is null");
            finish();
            return;
        }

        // 地图中心经纬度
        this.centerLatlng = new VLatlng();
        // Start and end are stored as "lat/lng" strings, so 30.0/120.0 and 30.2/120.4 give the
        // center 30.1, 120.2. If either is blank, the center stays an empty VLatlng, and
        // onActionLocation moves the camera only if it reports valid.
        if (!StringUtils.isBlank(this.track.startLatlng) && !StringUtils.isBlank(this.track.endLatlng)) {
            String[] startLatlngs = this.track.startLatlng.split("/");
            String[] endLatlngs = this.track.endLatlng.split("/");

            double centerLat = (Double.parseDouble(startLatlngs[0]) + Double.parseDouble(endLatlngs[0])) / 2.0d;
            double centerLng = (Double.parseDouble(startLatlngs[1]) + Double.parseDouble(endLatlngs[1])) / 2.0d;
            this.centerLatlng = new VLatlng(centerLat, centerLng, 0);
        }

        // 初始化地图
        this.mapView.bindLifecycle(this.getLifecycle(), this::setupMapControls);
    }

    private void bindViews() {
        this.playButton = this.findViewById(R.id.btn_play);
        this.mapView = this.findViewById(R.id.app_map_view);

        TextView startTimeView = this.findViewById(R.id.tv_start_time);
        TextView startAddrView = this.findViewById(R.id.tv_start_addr);

        TextView endAddrView = this.findViewById(R.id.tv_end_addr);
        TextView speedAvgView = this.findViewById(R.id.tv_speed_avg);

        TextView timeView = this.findViewById(R.id.tv_time);
        TextView altitudeView = this.findViewById(R.id.tv_altitude);

        TextView speedMaxView = this.findViewById(R.id.tv_speed_max);
        TextView distanceView = this.findViewById(R.id.tv_distance);

        TextView speedUnitView = this.findViewById(R.id.tv_speed_unit);
        String speedUnit;

        // Configured unit string; the MiscUtils helpers convert values to it, and it is appended
        // to the speed texts.
        String spdUnitTxt = DalterexSDK.configMgr.config.speedUnit;

        // The views are looked up first, so mapView and playButton are set even when there is no
        // track.
        if (this.track == null) {
            return;
        }

        startTimeView.setText(TimeUtils.format(this.track.startTime,
                ConfigMgr.timeFormat.fullLessSecond, true));

        startAddrView.setText(this.track.startAddress);
        endAddrView.setText(this.track.endAddress);
        timeView.setText(TimeUtils.formatDuration(this.track.endTime - this.track.startTime));

        altitudeView.setText(MiscUtils.normalizeAltitude(this.track.altitude, spdUnitTxt) + MiscUtils.getAltitudeUnit(spdUnitTxt));

        speedUnit = MiscUtils.getSpeedUnit(spdUnitTxt);
        speedUnitView.setText(speedUnit);
        // The distance is divided by 1000, converted to the configured unit, and shown with two
        // decimals.
        distanceView.setText(String.format(Locale.ENGLISH, "%.2f", MiscUtils.normalizeSpeed(this.track.distance / 1000,spdUnitTxt)));

        // Multiplying by 3600/1000 turns meters per second into kilometers per hour (5 gives 18)
        // before the conversion to the configured unit.
        float avgSpdKmh = MiscUtils.normalizeSpeed(this.track.speedAvg * 3600 / 1000,spdUnitTxt);
        speedAvgView.setText(String.format(Locale.ENGLISH, "%.1f", avgSpdKmh) + spdUnitTxt);

        float maxSpdKmh = MiscUtils.normalizeSpeed(this.track.speedMax * 3600 / 1000,spdUnitTxt);
        speedMaxView.setText(String.format(Locale.ENGLISH, "%.1f", maxSpdKmh) + spdUnitTxt);

        this.isVendorTrack = !HtmlColorUtil.isEmpty(this.track.localTrackPath)
                && this.track.localTrackPath.contains("SULIANXING");

        ViewUtils.setVisible(this.track.altitude != -9999 , this.findViewById(R.id.group_alt));
        // A speed row is hidden only for a vendor track whose value is not positive; for any other
        // track the row is shown.
        ViewUtils.setVisible(this.track.speedMax > 0 || !this.isVendorTrack, this.findViewById(R.id.ll_max_spd));
        ViewUtils.setVisible(this.track.speedAvg > 0 || !this.isVendorTrack, this.findViewById(R.id.ll_avg_spd));
    }

    /**
     * Runs as the map-ready callback from bindLifecycle, so the track file is loaded only once the
     * map can take overlays.
     */
    private void setupMapControls() {
        this.mapView.setZoomControlsEnabled(false);
        this.mapView.setScaleControlEnabled(false);
        this.mapView.setCompassEnabled(false);
        this.mapView.setGesturesOverlooking(false);
        this.mapView.setGesturesRotate(false);

        // 加载轨迹文件
        this.loadTrackFile();
    }

    /**
     * 调用接口，删除当前轨迹
     */
    public final void deleteCurrentTrack() {
        new BackgroundTask() {
            @Override
            public Boolean doInBackground(Object input) {
                // A local track is deleted by removing its file, any other through the cloud
                // service; either path yields true on success.
                boolean isDeleteLocal = track.id == -999L;
                if (isDeleteLocal) {
                    // 删除本地文件
                     return  FileUtils2.deleteFileByPath(track.localTrackPath);
                }

                return netdevService.clouddevNao.deleteTrack(track.id);
            }

            @Override
            public void onPostExecute(Object result) {
                handleDeleteResult((Boolean) result);
            }

            void handleDeleteResult(Boolean result) {
                // On success the shared track's id is set to 0 and the screen closes; on failure
                // the screen stays open and shows a toast.
                if (result) {
                    track.id = 0;
                    finish();
                } else {
                    showToastMsg(R.string.p_oper_failed);
                }
            }
        }.execute();
    }

    public final void loadTrackFile() {
        new BackgroundTask() {
            @Override
            public Object doInBackground(Object input) {
                try {
                    boolean isLocalFile = track.id == -999L;
                    String filePath = null;
                    JSONObject fileInfo = null;
                    boolean isVendorFile = false;

                    if (isLocalFile) {
                        filePath = track.localTrackPath;
                        isVendorFile =  track.localTrackPath.contains("SULIANXING");
                    } else{
                        // Cloud tracks carry JSON in cfinfo; its url field is fetched through the
                        // disk cache keyed by the track id, and a blank resulting path ends
                        // loading with no route.
                        fileInfo = new JSONObject(track.cfinfo);
                        String fileUrl = fileInfo.optString("url");
                        filePath = trackFileCache.get(String.valueOf(track.id), fileUrl);
                    }

                    // Returning here leaves routeLatlngs null, so onPostExecute draws nothing.
                    if (StringUtils.isBlank(filePath)) {
                        return null;
                    }

                    gpsPoints = DevGpsPoint.parseTrackFile(filePath, isLocalFile);
                    Logger.logDebug(TAG, "gpsPoints..." + gpsPoints.size());

                    // Drift filtering is skipped for vendor files and for any file with 3600 (200
                    // * 18) or more points.
                    if (!isVendorFile) {
                        if (gpsPoints.size() < 200 * 18) { // 点数过多时不再过滤
                            gpsPoints = TrackFilter.filterDriftedGps(gpsPoints);
                        }
                    }

                    routeLatlngs = new ArrayList<>();
                    eventPoints = new ArrayList<>();
                    // Points failing isGpsOk are left out of the route and the events but remain
                    // in gpsPoints.
                    for (DevGpsPoint gpsPoint : (List<DevGpsPoint>) gpsPoints) {
                        if (!gpsPoint.isGpsOk()) {
                            continue;
                        }

                        routeLatlngs.add(gpsPoint.getLatlng());
                        if (isLocalFile)
                            continue;
                        //非本地文件,才解析事件
                        String event = gpsPoint.getEvent();
                        if (StringUtils.isBlank(event) || "<0>".equals(event)) {
                            continue;
                        }
                        eventPoints.add(gpsPoint);
                    }
                } catch (Throwable t) {
                    Logger.logError(TAG, "loadTrackFile...");
                }

                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                // Runs on the UI thread after the background work; nothing is drawn when no point
                // had an OK fix.
                if (routeLatlngs == null || routeLatlngs.isEmpty()) {
                    return;
                }

                drawRoute(routeLatlngs, eventPoints);

                // The center becomes the midpoint of the first and last route points, so latitudes
                // 30.0 and 30.4 give 30.2.
                double startLat = ((VLatlng) routeLatlngs.get(0)).latitude;
                double endLat = ((VLatlng) routeLatlngs.get(routeLatlngs.size() - 1)).latitude;
                double centerLat = (startLat + endLat) / 2.0d;

                double startLng = ((VLatlng) routeLatlngs.get(0)).longitude;
                double endLng = ((VLatlng) routeLatlngs.get(routeLatlngs.size() - 1)).longitude;
                double centerLng = (startLng + endLng) / 2.0d;

                centerLatlng = new VLatlng(centerLat, centerLng, 0);
                onActionLocation(null);
            }
        }
        .execute();
    }

    /**
     * Removes the previous route line and start marker before drawing, then adds one marker per
     * event point at its coordinate.
     */
    public final void drawRoute(List latlngs, List eventPoints) {
        if (this.routePolyline != null) {
            this.routePolyline.remove();
        }
        if (this.startMarker != null) {
            this.startMarker.remove();
        }
        // A one-point route is padded to two copies of that point so the line has a segment; this
        // changes the caller's list, here routeLatlngs.
        if (latlngs.size() == 1) {
            latlngs.add(latlngs.get(0));
        }

        PolylineOptions2 polyOpts = new PolylineOptions2();
        polyOpts.setPoints(latlngs);
        polyOpts.setWidth(8);
        polyOpts.setColor(this.getResources().getColor(R.color.fill_blue));

        MarkerOptions2 markerOpts = new MarkerOptions2();
        markerOpts.setZIndex(R.drawable.map_drawable_track_start);
        markerOpts.setPosition((VLatlng) latlngs.get(0));

        this.routePolyline = this.mapView.addPolyline(polyOpts);
        this.startMarker = this.mapView.addMarker(markerOpts);

        for (Object o : eventPoints) {
            DevGpsPoint eventPoint = (DevGpsPoint) o;
            MarkerOptions2 opts = new MarkerOptions2();
            opts.setZIndex(R.drawable.map_track_event);
            opts.setAnchor(0.5f, 1f);
            opts.setPosition(eventPoint.getLatlng());
            this.mapView.addMarker(opts);
        }
    }

    public void onActionDeleteTrack(View viewUnused) {
        // The second button confirms; the dialog itself is passed on so confirmDelete can dismiss
        // it before deleting.
        DefaultDialog dialog  = DialogFactory.createTwoButtonDialog(this, this.getString(R.string.p_delete_confirm), "confirm_delete_track");
        dialog.setSecondButtonColor(R.color.tw_br);
        dialog.setSecondButtonListener((v) -> confirmDelete(dialog, v));
        dialog.showOn(this);
    }

    public final void confirmDelete(DefaultDialog dialog, View v) {
        dialog.dismiss();
        deleteCurrentTrack();
    }

    public void onActionLocation(View view) {
        try {
            // Does nothing until a valid center exists; exceptions from the map calls are logged
            // and swallowed.
            if (this.centerLatlng != null && this.centerLatlng.isValid()) {
                PointOptions opts = PointOptions.create()
                .setRotation(mapView.zoomBy((float)15.0).zoom)
                .setLatlng(this.centerLatlng);
                this.mapView.animateCamera(opts, 100);
            }
        } catch (Exception ex) {
            Logger.logErrorThrowable(TAG,"onActionLocation",ex);
        }
    }

    public void onActionPlayTrack(View view) {
        // Does nothing until loadTrackFile has parsed points.
        if (CollectionUtils.isEmpty(this.gpsPoints)) {
            return;
        }

        // The button toggles: with no running timer it starts or resumes from playIndex, otherwise
        // it stops playback.
        if (this.playTimer == null || this.playTimer.isFinished()) {
            // Only a playback that starts from the first point clears the old played line; a
            // resumed one keeps extending it.
            if (this.playIndex == 0) {
                if (this.playedPolyline != null) {
                    this.playedPolyline.remove();
                    this.playedPolyline = null;
                }
            }

            this.playButton.setSelected(true);
            // Interval in ms aims to play the whole track in about 10 seconds, capped at one
            // second per point. For example, 500 points give 20 ms and 5 points give 1000 ms. With
            // 10001 or more points integer division yields 0, so the period is raised to 1 ms.
            int interval = Math.max(Math.min(10000 / this.gpsPoints.size(), 1000), 1);
            this.playTimer = new NamedTimer("progress_time");
            this.playTimer.schedule(new TimerTask() {
                private void tick() {
                    // Points without an OK fix are skipped, and playIndex moves past each one. At
                    // the end getOrNull gives null, which resets playIndex to 0 and stops the
                    // timer.
                    DevGpsPoint curPoint = (DevGpsPoint) CollectionUtils.getOrNull(gpsPoints, playIndex++);
                    while (curPoint != null && !curPoint.isGpsOk()) {
                        curPoint = (DevGpsPoint) CollectionUtils.getOrNull(gpsPoints, playIndex++);
                    }
                    if (curPoint != null) {
                        showPlaybackPoint(curPoint);
                    } else {
                        playIndex = 0;
                        stopPlayback();
                    }
                }

                @Override
                public void run() {
                    // The timer thread only posts tick to the UI thread, so playIndex and the map
                    // overlays are changed on a single thread.
                    NetdevTrackMapActivity.this.runOnUiThread(() -> tick());
                }
            }, 0, interval);
        } else {
            this.stopPlayback();
        }
    }

    /**
     * Cancels and drops the timer so the next tap starts a new one; playIndex is left unchanged,
     * so stopping mid-track acts as a pause.
     */
    public final void stopPlayback() {
        if (this.playTimer != null) {
            this.playTimer.cancel();
            this.playTimer = null;
        }
        this.playButton.setSelected(false);
    }

    /**
     * Extends the played line to the point, refreshes the info layout with the point's data, moves
     * the playback marker there and makes the camera follow it.
     */
    public final void showPlaybackPoint(DevGpsPoint gpsPoint) {
        if (this.markLayout == null) {
            this.markLayout = new MapMarkLayout(this);
        }

        VLatlng latlng = gpsPoint.getLatlng();

        // A new line starts with the point twice, as in drawRoute, so it has a segment from the
        // first tick.
        if (this.playedPolyline == null) {
            List points = new ArrayList();
            points.add(latlng);
            points.add(latlng);

            PolylineOptions2 mapPolyOpts = new PolylineOptions2();
            mapPolyOpts.setPoints(points);
            mapPolyOpts.setWidth(8);
            mapPolyOpts.setColor(this.getResources().getColor(R.color.txt_bright_blue));
            this.playedPolyline = this.mapView.addPolyline(mapPolyOpts);
        } else {
            this.playedPolyline.addPoint(latlng);
        }

        this.markLayout.bindGpsPoint(gpsPoint,this.isVendorTrack);

        // The first tick creates the marker from the layout view; later ticks render the rebound
        // layout to a bitmap and move the marker, so the shown info follows each point.
        if (this.playbackMarker == null) {
            MarkerOptions2 mapMarkerOpts = new MarkerOptions2();
            mapMarkerOpts.setInfoView(this.markLayout);
            mapMarkerOpts.setPosition(latlng);
            mapMarkerOpts.setState(99);
            this.playbackMarker = this.mapView.addMarker(mapMarkerOpts);
        } else {
            Bitmap markerImage = ViewUtils.toBitmap(this.markLayout);
            this.playbackMarker.setImage(markerImage);
            this.playbackMarker.setPositionWithSize(latlng, 0.0f);
        }

        PointOptions cam = PointOptions.create()
                .setRotation(mapView.zoomBy((float)15.0).zoom)
                .setLatlng(latlng);
        this.mapView.animateCamera(cam, 300);
    }

}
