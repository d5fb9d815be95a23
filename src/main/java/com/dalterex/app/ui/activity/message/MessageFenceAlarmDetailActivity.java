/*
 * Shows one geofence alarm. onCreate takes the UserMessage from TempObjectHolder, gets its
 * DeviceFenceDetail, looks up the views and calls bindDetail. bindDetail finishes the activity
 * when the detail or its fence is missing. Otherwise it fills the device, time, address, fence
 * name, direction and radius, and defers drawFence until the map is bound. drawFence draws the
 * circular fence and its center marker, adds a device marker when a GPS point exists, and moves
 * the camera to the fence center.
 */
package com.dalterex.app.ui.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.map.model.PointOptions;
import app.map.overlay.MapOverlayOptions;
import app.map.overlay.MarkerOptions2;
import app.util3.TempObjectHolder;
import app.util3.TimeUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.map.MapView;
import com.dalterex.app.core.modules.account.model.UserMessage;
import com.dalterex.app.core.modules.msger.detail.dev.DeviceFenceDetail;
import com.dalterex.app.core.modules.netdev.model.DevFence;
import com.dalterex.app.core.modules.netdev.model.DevGpsPoint;
import com.dalterex.base.ui.activity.InternetActivity;
import com.dalterex.libs.comnutils.utils.Logger;

public class MessageFenceAlarmDetailActivity extends InternetActivity {
    public static final String TAG = "MessageFenceAlarmDetailActivity";

    public MapView mapView;
    public TextView deviceNameView;
    public TextView timeView, addressView, nameView, typeView, radiusView;

    public UserMessage message;
    public DeviceFenceDetail detail;
    /**
     * Holds the fence center rather than the device position, so drawing and the location button
     * both center on the fence.
     */
    public VLatlng location;

    private void bindDetail() {
        // Both the detail and its fence are required; without them the screen closes before any
        // view is filled.
        if(detail == null || detail.fence == null) {
            Logger.logVerbose(TAG,"fence is null");
            this.finish();
            return;
        }
        ((TextView)findViewById(R.id.view_device_message)).setText(message.title);
        DevFence fence = detail.fence;
        location = new VLatlng(fence.latitude, fence.longitude,0);
        // May be null; it is captured together with the fence for the deferred draw.
        DevGpsPoint gpsPoint = detail.optGpsPoint();

        deviceNameView.setText(detail.devName);
        // The time shown comes from the detail's devTime, not from the message's time.
        timeView.setText(TimeUtils.formatDateTime(detail.devTime, true));
        addressView.setText(fence.address);

        nameView.setText(fence.name);
        //出 or 入
        typeView.setText(fence.alarmType == 0 ? R.string.left_fence : R.string.entry_fence);
        // The radius is shown with a metre suffix, so 500 displays as "500m".
        radiusView.setText(fence.radius+"m");

        // Drawing waits for the map to be bound, using the fence and GPS point captured here.
        this.mapView.bindLifecycle(this.getLifecycle(), () ->drawFence(fence, gpsPoint));
    }

    private void initViews() {
        mapView = (MapView) findViewById(R.id.map_view);
        deviceNameView = (TextView) findViewById(R.id.tv_device_name);
        timeView = (TextView) findViewById(R.id.tv_time);
        addressView = (TextView) findViewById(R.id.tv_address);
        nameView = (TextView) findViewById(R.id.tv_fence_name);
        typeView = (TextView) findViewById(R.id.tv_alarm_type);
        radiusView = (TextView) findViewById(R.id.fence_radius);
    }

    public final void drawFence(DevFence fence, DevGpsPoint gpsPoint) {
        mapView.setZoomControlsEnabled(false);
        mapView.setScaleControlEnabled(false);
        mapView.setCompassEnabled(false);
        mapView.setGesturesOverlooking(false);
        mapView.setGesturesRotate(false);

        //圆形围栏
        MapOverlayOptions circleOptions = new MapOverlayOptions().setPosition(location).
                setSequence(fence.radius).setSize(this.getColor(R.color.colorFence)).
                setType(1).
                setZOrder(this.getColor(R.color.colorFenceLine));

        mapView.addOverlay(circleOptions);

        //Marker
        MarkerOptions2 markerOptions = new MarkerOptions2().setPosition(this.location).
                setZIndex(R.mipmap.ic_map_marker_fence);
        mapView.addMarker(markerOptions);

        // The device marker is drawn only when optGpsPoint returned a point.
        if (gpsPoint != null) {
            MarkerOptions2 telMarker = new MarkerOptions2().setPosition(gpsPoint.getLatlng())
                    .setZIndex(R.mipmap.ic_map_marker_map_location)
                    .setAnchor(0.5f, 1.0f);
            mapView.addMarker(telMarker);
        }


        // The camera ends on the fence center, not on the device point.
        mapView.animateTo(PointOptions.create().setRotation(15.0f).
                setLatlng(location), 100);
    }


    public void onActionLocation(View view) {
        try {
            // Recenters on the fence center; any exception from the map is only logged.
            mapView.animateTo(PointOptions.create().setLatlng(location), 100);
        } catch (Exception e) {
            Logger.logErrorThrowable(TAG, "onActionLocation", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_msger_alarm_fence);
        setBackVisible(true);

        // The caller must have left a message for this activity, because optDetail is called on it
        // straight away.
        message = (UserMessage) TempObjectHolder.takeTempObject(this);
        detail = message.optDetail();

        initViews();

        bindDetail();
    }

}
