/*
 * Displays one crash alarm message. onCreate takes the UserMessage left in TempObjectHolder,
 * extracts its DeviceCrashDetail, gets NetdevService, looks up the views and calls populateDetail.
 * populateDetail fills the text fields, defers map setup until the MapView is bound to the
 * lifecycle, and starts a background fetch of the cloud files the detail lists. When the fetch
 * ends, renderFiles builds one square tile per file. Tapping a tile opens a video player or an
 * image pager over every file of the same type. initViews must run before populateDetail, since it
 * assigns the views and the tile size.
 */
package com.dalterex.app.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.map.model.PointOptions;
import app.map.overlay.MarkerOptions2;
import com.dalterex.libs.comnutils.utils.DensityUtils;
import app.sysutil.GlideImageLoader;
import app.task.BackgroundTask;
import app.util3.StringUtils;
import app.util3.TempObjectHolder;
import app.util3.TimeUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.map.MapView;
import com.dalterex.app.core.modules.account.model.UserMessage;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.msger.detail.dev.DeviceCrashDetail;
import com.dalterex.app.core.modules.netdev.fw.DeviceLens;
import com.dalterex.app.core.modules.netdev.fw.FileType;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.ui.activity.CloudImagePagerActivity;
import com.dalterex.app.ui.activity.CloudVideoPlayerActivity;
import com.dalterex.base.ui.activity.InternetActivity;
import com.dalterex.libs.comnutils.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class MessageCrashAlarmDetailActivity extends InternetActivity {
    public static final String TAG = "MessageCrashAlarmDetailActivity";

    public MapView mapView;
    public TextView deviceNameView;
    public TextView timeView, addressView;
    public LinearLayout mediaContainer;

    /**
     * The screen width, minus a 10dp margin on each side, is split into this many equal square
     * tiles.
     */
    public static final int MAX_SHOW_NUM = 4;

    public UserMessage message;
    public DeviceCrashDetail detail;
    /**
     * Assigned on the background thread in loadFiles, then read on the UI thread by renderFiles
     * and the tile click listener.
     */
    public List<CloudFile> files;
    public int itemWidth;
    public int itemHeight;
    /**
     * Null when the detail has no GPS data, in which case setupMap adds no marker.
     */
    public VLatlng location;
    public NetdevService netdevService;

    /**
     * Static helper that the anonymous task's onPostExecute uses to rebuild the tiles.
     */
    public static void reloadFiles(MessageCrashAlarmDetailActivity host) {
        host.renderFiles();
    }

    private void populateDetail() {
        // Leaves the screen before any view is filled when the message carries no crash detail.
        if (detail == null) {
            Logger.logVerbose(TAG, "eventData is null");
            this.finish();
            return;
        }

        ((TextView) findViewById(R.id.view_device_message)).setText(message.title);
        // Stored so the marker and the location button can reuse the point after the map becomes
        // ready.
        // A message without a GPS line has no location; the map then shows no marker.
        location = detail.gps == null ? null : detail.optGpsPoint().getLatlng();

        deviceNameView.setText(detail.devName);
        timeView.setText(TimeUtils.formatDateTime(message.time, true));
        addressView.setText(detail.address);

        // setupMap runs later through this callback, so location must already be assigned above.
        this.mapView.bindLifecycle(this.getLifecycle(), () ->setupMap());
        // The file fetch starts right away and does not wait for the map.
        loadFiles();

    }

    private void initViews() {
        mapView = (MapView) findViewById(R.id.map_view);
        deviceNameView = (TextView) findViewById(R.id.tv_device_name);
        timeView = (TextView) findViewById(R.id.tv_time);
        addressView = (TextView) findViewById(R.id.tv_address);
        mediaContainer = (LinearLayout) findViewById(R.id.lay_files);
        // For example, a 1080 px screen with 10dp equal to 30 px gives (1080 - 60) / 4 = 255 px
        // per tile, and the height matches it.
        itemWidth = (getResources().getDisplayMetrics().widthPixels -
                DensityUtils.dp2px(this.getActivityContext(), 10.0f) * 2) / MAX_SHOW_NUM;
        itemHeight = itemWidth;
    }

    public final void renderFiles() {
        // Old tiles are cleared first, so calling this again does not stack a second row.
        mediaContainer.removeAllViews();
        if(files == null || files.isEmpty()) {
            View view = new ImageView(this.getActivityContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMarginEnd((int)(getResources().getDisplayMetrics().density +0.2f));
            params.width = itemWidth;
            params.height = itemHeight;
            int s = getResources().getDimensionPixelOffset(R.dimen.dp_padding_8);
            view.setPadding(s,s,s,s);
            view.setBackgroundColor(getResources().getColor(R.color.colorGrayDark));
            ((ImageView)view).setImageResource(R.mipmap.file_mp4);
            return;
        }

        for (int i = 0; i < files.size(); i++) {
            CloudFile cloudFile = files.get(i);
            View view = View.inflate(this.getActivityContext(),
                    R.layout.hvid_list_item_cloudfile_home, null);
            ImageView imgThumb = (ImageView) view.findViewById(R.id.img_video);
            TextView txtDuration = (TextView) view.findViewById(R.id.tv_duration);
            TextView txtVolume = (TextView) view.findViewById(R.id.tv_volume);
            ImageView imgPlayIcon = (ImageView)view.findViewById(R.id.img_play);
            TextView txtCamInfo = (TextView) view.findViewById(R.id.txt_cam_info);
            // The remote thumbnail loads asynchronously, with the default background shown until
            // it arrives.
            GlideImageLoader.loadWithPlaceholder(this.getActivityContext(), cloudFile.getRemoteThumb(),
                    R.mipmap.icon_default_bg, imgThumb);
            // Only video files get the play icon, duration and size labels.
            if (cloudFile.type == FileType.video.type) {
                imgPlayIcon.setVisibility(View.VISIBLE);

                txtDuration.setVisibility(View.VISIBLE);
                // Duration is stored in seconds and converted to milliseconds for formatting, so
                // 65 becomes 65000.
                txtDuration.setText(TimeUtils.formatDurationQuoted(cloudFile.duration * 1000L));

                txtVolume.setVisibility(View.VISIBLE);
                txtVolume.setText(StringUtils.formatFileSize(cloudFile.size));

            } else {
                txtDuration.setVisibility(View.GONE);
                imgPlayIcon.setVisibility(View.GONE);
            }

            // The label is chosen by matching camid against three known lenses; any other camid
            // hides the label.
            if (cloudFile.camid == DeviceLens.outside_front.camid) {
                txtCamInfo.setVisibility(View.VISIBLE);
                txtCamInfo.setText(getString(R.string.text_record_front));
            } else if (cloudFile.camid == DeviceLens.outside_rear.camid) {
                txtCamInfo.setVisibility(View.VISIBLE);
                txtCamInfo.setText(getString(R.string.text_rear));
            } else if (cloudFile.camid == DeviceLens.inside_front.camid) {
                txtCamInfo.setVisibility(View.VISIBLE);
                txtCamInfo.setText(getString(R.string.text_record_cabin));
            } else {
                txtCamInfo.setVisibility(View.GONE);
            }


            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The end margin is the display density plus 0.2, truncated, so density 2.75 gives a 2
            // px gap.
            params.setMarginEnd((int)(getResources().getDisplayMetrics().density +0.2f));
            params.width = itemWidth;
            params.height = itemHeight;
            mediaContainer.addView(view, params);

            // The CloudFile is stored as the tag so the one shared listener can tell which tile
            // was tapped.
            view.setTag(cloudFile);
            view.setOnClickListener(itemClickListener);
        }
    }

    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CloudFile cloudFile = (CloudFile) v.getTag();
            if (cloudFile == null) {
                return;
            }
            if (files == null || files.isEmpty()) {
                return;
            }
            // Only files of the tapped file's type are passed on, and the position is counted
            // within that filtered list: with image, video, image, video, tapping the last video
            // gives img_pos 1.
            List<CloudFile> mediaFiles = new ArrayList<>();
            for(CloudFile file : files) {
                if(file.type == cloudFile.type) {
                    mediaFiles.add(file);
                }
            }
            Intent intent = new Intent(getActivityContext(),
                    cloudFile.type == FileType.video.type ?
                            CloudVideoPlayerActivity.class : CloudImagePagerActivity.class);
            intent.putExtra("img_pos", mediaFiles.indexOf(cloudFile));
            // The filtered list travels with the intent through TempObjectHolder instead of as an
            // extra.
            TempObjectHolder.putTempObject(intent, mediaFiles);
            getActivityContext().startActivity(intent);
        }
    };

    /**
     * Map controls and gestures are turned off whether or not a location exists; only the marker
     * and the camera move depend on it.
     */
    public final void setupMap() {
        mapView.setZoomControlsEnabled(false);
        mapView.setScaleControlEnabled(false);
        mapView.setCompassEnabled(false);
        mapView.setGesturesOverlooking(false);
        mapView.setGesturesRotate(false);
        if (location == null) {
            return;
        }

        //Marker
        MarkerOptions2 markerOptions = new MarkerOptions2().setPosition(this.location)
                .setZIndex(R.mipmap.ic_map_marker_map_location)
                .setAnchor(0.5f, 1.0f);
        mapView.addMarker(markerOptions);

        // The camera moves to the crash point with a 15-degree rotation.
        mapView.animateTo(PointOptions.create().setRotation(15.0f).
                setLatlng(location), 100);
    }

    public final void loadFiles() {
        BackgroundTask<Object, Object> task = new BackgroundTask<Object, Object>() {
            @Override
            public Object doInBackground(Object params) {
                // The fetch runs off the UI thread, and the result is shown only from
                // onPostExecute after it returns.
                files = netdevService.clouddevNao.getFiles(message.userid,
                        detail.cfids);
                return null;
            }

            @Override
            public void onPostExecute(Object o) {
                reloadFiles(MessageCrashAlarmDetailActivity.this);
            }
        };
        task.execute();
    }

    public void onActionLocation(View view) {
        try {
            // Any exception from the map call, such as one caused by a null location, is logged
            // instead of propagating.
            mapView.animateTo(PointOptions.create().setLatlng(location), 100);
        } catch (Exception e) {
            Logger.logErrorThrowable(TAG, "onActionLocation", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_msger_alarm_crash);
        setBackVisible(true);

        // The caller must have left a message for this activity, because optDetail is called on it
        // straight away.
        message = (UserMessage) TempObjectHolder.takeTempObject(this);
        detail = message.optDetail();

        netdevService = DalterexSDK.getModule(NetdevService.class);

        initViews();

        populateDetail();
    }

}
