/*
 * Shows one cloud device on a map with its last report time, its address and a row of cloud file
 * thumbnails sized so four fit across the screen. It also routes the user to playback, live
 * preview or sharing. The device arrives through TempObjectHolder in onCreate. refreshDevice
 * reloads status when asked and parses the file list off the main thread, and its post-execute
 * step draws the marker, time and thumbnails. When the device has no valid GPS point, the phone's
 * last location or the account's IP position is marked instead, with no address lookup.
 */
package com.dalterex.app.ui.activity.netdev;

import ui.dialog.LoadingDialog;

import app.util3.TimeUtils;
import app.util3.StringUtils;
import app.util3.TempObjectHolder;

import app.task.BackgroundTask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.libs.maps.localtion.Locinfo;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.map.MapView;
import com.dalterex.app.core.modules.account.model.IpAddress;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.fw.DeviceLens;
import com.dalterex.app.core.modules.netdev.fw.FileType;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.app.core.modules.netdev.model.DevBasestatus;
import com.dalterex.app.core.modules.netdev.model.DevGpsPoint;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.ui.activity.CloudImagePagerActivity;
import com.dalterex.app.ui.activity.CloudVideoPlayerActivity;
import com.dalterex.app.ui.activity.RemoteAlbumActivity;
import com.dalterex.base.ui.activity.InternetActivity;
import com.dalterex.libs.comnutils.utils.JsonListUtils;
import com.dalterex.libs.comnutils.utils.Logger;

import app.map2.MapGroundOverlay;

import com.dalterex.libs.comnutils.utils.DensityUtils;

import app.map.model.PointOptions;
import app.map.overlay.MarkerOptions2;

import app.location5.LocationUtils;

import app.permission.NetworkChecker;

import app.sysutil.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/***
 * 单个设备
 */
public class NetdevLocationActivity extends InternetActivity {

    /**
     * Log tag used by Logger calls in this activity.
     */
    public static final String TAG = "NetdevLocationActivity";

    public MapView mapView;
    public TextView bindTagText;
    public TextView timeText;
    public TextView addressText;
    public ImageView bindTagImage;
    public LinearLayout thumbnailContainer;
    /**
     * Module used to query status and wake the device; fetched once in onCreate.
     */
    public NetdevService netdevService;

    /**
     * Point currently marked on the map: the device GPS when valid, otherwise the phone or IP
     * fallback; also read by the locate button, the refresh camera move and the address lookup.
     */
    public VLatlng latlng;
    /**
     * Device shown here; handed over through TempObjectHolder and replaced each time checkStatus
     * returns a fresh object.
     */
    public DeviceCloud deviceCloud;
    /**
     * Kept so showLocation can remove the previous marker before adding a new one, leaving a
     * single marker on the map.
     */
    public MapGroundOverlay locationMarker;
    /**
     * Files parsed from the device's extend JSON; rebuilt on every refresh and read by the
     * thumbnail row and its click handler.
     */
    public List<CloudFile> fileList;

    /**
     * Side length in pixels of each square thumbnail, computed in bindViews.
     */
    public int itemWidth;
    public int itemHeight;
    /**
     * Number of thumbnails that fit across the screen width; used only to size items, not to limit
     * how many are added.
     */
    public static final int MAX_SHOW_NUM = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_netdev_location);
        // Takes the device the caller stored for this activity's intent; must run before setupMap,
        // which closes the screen when it is null.
        deviceCloud = (DeviceCloud) TempObjectHolder.takeTempObject(this);
        netdevService = DalterexSDK.getModule(NetdevService.class);
        // init base
        bindViews();
        // bindViews must come first because setupMap writes to the bound text and image views.
        setupMap();
        // The first load uses the passed-in device without a status check; onResume then runs a
        // second refresh that does check status.
        refreshDevice(false);

        NetworkChecker.checkNetworkAvailable(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once the device reports it is no longer bound, the screen closes rather than refreshing.
        if (deviceCloud != null && !deviceCloud.isBinded()) {
            finish();
            return;
        }
        // Rechecks status on every resume so time, location and files reflect the latest
        // checkStatus result after returning from another screen.
        refreshDevice(true);
    }

    /**
     * Rebuilds the thumbnail row from fileList, inflating one grid item per file with its
     * thumbnail, video details and lens label, and tagging each item with its CloudFile for
     * itemClickListener.
     */
    private void populateThumbnails() {
        // Clearing first keeps repeated refreshes from stacking duplicate items.
        thumbnailContainer.removeAllViews();

        // With no files, a lock-icon placeholder view is built and the method returns before the
        // file loop.
        if (fileList == null || fileList.isEmpty()) {

            ImageView itemView = new ImageView(getActivity());
            LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Margin is density plus 0.2 truncated to int: density 2.75 gives 2 px, density 3.0
            // gives 3 px.
            itemLayoutParams.setMarginEnd((int) (getResources().getDisplayMetrics().density + 0.2f));
            itemLayoutParams.width = this.itemWidth;
            itemLayoutParams.height = this.itemHeight;

            int padding = getResources().getDimensionPixelOffset(R.dimen.margin_medium);
            itemView.setPadding(padding, padding, padding, padding);
            itemView.setBackgroundColor(getResources().getColor(R.color.bg_pressed));
            itemView.setImageResource(R.drawable.vi_icon_lock_14);
            return;
        }
        for (int i = 0; i < fileList.size(); i++) {
            CloudFile file = fileList.get(i);
            View itemView = View.inflate(getActivity(), R.layout.item_grid_file, null);
            ImageView imageView = itemView.findViewById(R.id.imgPhoto);
            TextView durationText = itemView.findViewById(R.id.txtDuration);
            TextView sizeText = itemView.findViewById(R.id.txtFileSize);
            ImageView badgeImageView = itemView.findViewById(R.id.ivType);
            TextView cameraLabel = itemView.findViewById(R.id.tv_camid_label);

            GlideImageLoader.loadImageResourceCache(getActivity(), file.getRemoteThumb(), imageView);
            // Video items show the type badge, duration and size; other types hide the badge and
            // duration.
            if (file.type == FileType.video.type) {
                badgeImageView.setVisibility(View.VISIBLE);
                durationText.setVisibility(View.VISIBLE);
                // Duration is multiplied by 1000 before formatting, so a stored 75 is formatted as
                // 75000 ms.
                durationText.setText(TimeUtils.formatDurationQuoted(file.duration * 1000L));
                sizeText.setVisibility(View.VISIBLE);
                sizeText.setText(StringUtils.formatFileSize(file.size));
            } else {
                durationText.setVisibility(View.GONE);
                badgeImageView.setVisibility(View.GONE);
            }
            // Lens label by camid: outside_front shows the top text, outside_rear the rear text,
            // inside_front the bottom text; any other camid hides the label.
            if (file.camid == DeviceLens.outside_front.camid) {
                cameraLabel.setVisibility(View.VISIBLE);
                cameraLabel.setText(getString(R.string.cam_top_text));
            } else if (file.camid == DeviceLens.outside_rear.camid) {
                cameraLabel.setVisibility(View.VISIBLE);
                cameraLabel.setText(getString(R.string.cam_rear_text));
            } else if (file.camid == DeviceLens.inside_front.camid) {
                cameraLabel.setVisibility(View.VISIBLE);
                cameraLabel.setText(getString(R.string.cam_bottom_text));
            } else {
                cameraLabel.setVisibility(View.GONE);
            }


            LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            itemLayoutParams.setMarginEnd((int) (getResources().getDisplayMetrics().density + 0.2f));
            itemLayoutParams.width = this.itemWidth;
            itemLayoutParams.height = this.itemHeight;

            thumbnailContainer.addView(itemView, itemLayoutParams);
            // The tag carries the file to itemClickListener, which uses it to pick the viewer type
            // and start position.
            itemView.setTag(file);
            itemView.setOnClickListener(itemClickListener);
        }
    }

    private void bindViews() {
        mapView = findViewById(R.id.mapview);
        bindTagText = findViewById(R.id.devicelist_content_bindtag_text);
        timeText = findViewById(R.id.devicelist_content_time_text);
        addressText = findViewById(R.id.devicelist_content_address_text);
        bindTagImage = findViewById(R.id.devicelist_content_bindtag_image);
        thumbnailContainer = findViewById(R.id.container);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int padding = DensityUtils.dp2px(getActivity(), 10.0F) * 2;
        // Screen width minus 10 dp on each side, split four ways: on a 1080 px screen at density
        // 3, (1080 - 60) / 4 = 255 px for both width and height.
        int itemSize = (screenWidth - padding) / MAX_SHOW_NUM;
        itemHeight = itemSize;
        itemWidth = itemSize;
    }

    private void setupMap() {
        // 设备信息
        if (deviceCloud == null) {
            // Without a device the screen closes before any view is filled.
            Logger.logVerbose(TAG, "deviceCloud is null");
            finish();
            return;
        }
        // The bind-tag text and image are shown or hidden together, following isBindMyslef.
        boolean isBindMyslef = deviceCloud.isBindMyslef();
        bindTagText.setVisibility(isBindMyslef ? View.VISIBLE : View.GONE);
        bindTagImage.setVisibility(isBindMyslef ? View.VISIBLE : View.GONE);
        // Address starts blank until updateAddress fills it or showLocation sets the failure text.
        addressText.setText("");
        // configureMap runs from the callback handed to bindLifecycle rather than directly here.
        mapView.bindLifecycle(getLifecycle(), () -> {
            // 配置地图
            configureMap();
        });
    }

    /**
     * Turns off zoom controls, scale, compass, overlooking and rotate gestures.
     */
    private void configureMap() {
        // 界面配置
        mapView.setZoomControlsEnabled(false);
        mapView.setScaleControlEnabled(false);
        mapView.setCompassEnabled(false);
        mapView.setGesturesOverlooking(false);
        mapView.setGesturesRotate(false);
    }

    /**
     * Loads device data in the background and redraws the screen when done; isCheckStatus true
     * asks netdevService for a fresh device object first.
     */
    public final void refreshDevice(boolean isCheckStatus) {
        new BackgroundTask() {
            @Override
            public Object doInBackground(Object param) {
                if (deviceCloud == null || isCheckStatus) {
                    deviceCloud = netdevService.checkStatus(deviceCloud.uuid, true);
                }
                // Parsed off the main thread; populateThumbnails reads the result in
                // onPostExecute.
                fileList = parseCloudFiles();
                return null;
            }

            @Override
            public void onPostExecute(Object o) {
                // Order matters: updateStatusAndLocation sets latlng, which the camera move below
                // reads.
                updateStatusAndLocation();
                populateThumbnails();

                if (latlng != null && latlng.isValid()) {
                    // After a refresh the camera centers on latlng with a rotation of 15.
                    mapView.animateCamera(PointOptions.create()
                            .setRotation(15.0F)
                            .setLatlng(latlng), 100);
                }
            }
        }.execute();

    }

    /***
     * 打开回放
     */
    public final void openPlayback(boolean isPlayback) {
        // true opens the device's remote album, false opens live preview; both screens receive the
        // device through TempObjectHolder.
        if (isPlayback) {
            // 判断SD卡
            DevBasestatus basestatus = new DevBasestatus(deviceCloud.basestatus);
            int sdcardStatus = basestatus.sdcard;
            // An sdcard value of 0 is the only one that opens the album; any other value shows the
            // SD card error toast.
            if (sdcardStatus == 0) {
                Intent intent = new Intent(getActivity(), RemoteAlbumActivity.class);
                intent.putExtra("index_tab", 0);
                TempObjectHolder.putTempObject(intent, deviceCloud);
                startActivity(intent);
            } else {
                showToast(R.string.sdcard_error);
            }
        } else {
            Intent intent = new Intent(getActivity(), NetdevPreviewNativeActivity.class);
            TempObjectHolder.putTempObject(intent, deviceCloud);
            startActivity(intent);
        }
    }

    /**
     * Writes the last status time and places the marker, preferring the device GPS, then the
     * phone's last location, then the account's IP position.
     */
    public final void updateStatusAndLocation() {
        DevGpsPoint gpsPoint = new DevGpsPoint(deviceCloud.gpslast);
        long timestamp = deviceCloud.lastStatusTime;
        // A zero or negative lastStatusTime falls back to the current time, so the label always
        // shows a time.
        if (timestamp > 0) {
            timeText.setText(TimeUtils.format(timestamp, ConfigMgr.timeFormat.fullLessYearSecond, true));
        } else {
            timeText.setText(TimeUtils.format(System.currentTimeMillis(),
                    ConfigMgr.timeFormat.fullLessYearSecond, true));
        }

        // 绘制地图位置
        VLatlng devlatlng = new VLatlng(gpsPoint.lat, gpsPoint.lng, 0);
        // Only the device's own position gets an address lookup; fallback positions are marked
        // with showAddress false.
        if (devlatlng.isValid()) {
            latlng = devlatlng;
            showLocation(latlng, true);
        } else {
            VLatlng phoneLatlng = DalterexSDK.getModule(PhoneService.class)
                    .locMgr.getLastLatlng();
            // IP fallback is used when the phone has no last location or it is invalid.
            if (phoneLatlng == null || !phoneLatlng.isValid()) {
                // ip
                IpAddress ip = DalterexSDK.getModule(AccountService.class).ipAddress;
                // IP coordinates are divided by 100000: a stored latitude of 3123456 becomes
                // 31.23456.
                phoneLatlng = new VLatlng(
                        ip.latitude / 100000.0,
                        ip.longitude / 100000.0,
                        2);
            }
            latlng = phoneLatlng;
            showLocation(latlng, false);
        }
    }

    /**
     * Gate before opening playback or preview: status 0 shows the offline toast, a device not
     * online is woken first, and an online device opens straight away.
     */
    public final void checkAndPlay(boolean isPlayback) {
        int lastStatus = deviceCloud.status;
        if (lastStatus == 0) {
            showToast(R.string.share_netdev_offline);
        } else if (!deviceCloud.isOnline()) {
            (loadingDialog = LoadingDialog.create(getActivity(),
                    getString(R.string.nd_wakenup_time), Boolean.TRUE)).showOn(getActivity(), 60);

            // The loading dialog shown above is held in the inherited loadingDialog field so
            // onPostExecute can dismiss it.
            new BackgroundTask() {
                private boolean awakened;

                @Override
                public Object doInBackground(Object param) {
                    // Both the wake result and a fresh status are taken so either can allow the
                    // next screen to open.
                    awakened = netdevService.awaken(deviceCloud.certid, -1L);
                    deviceCloud = netdevService.checkStatus(deviceCloud.uuid, true);
                    return null;
                }

                @Override
                public void onPostExecute(Object o) {
                    loadingDialog.dismiss();
                    // Fails only when awaken returned false and the rechecked device is still
                    // offline; otherwise proceeds to openPlayback.
                    if (!awakened && !deviceCloud.isOnline()) {
                        showToast(R.string.nd_wakenup_fail);
                    } else {
                        openPlayback(isPlayback);
                    }
                }
            }.execute();
        } else {
            openPlayback(isPlayback);
        }
    }

    /**
     * Replaces the map marker with one at latlng anchored at its bottom center, and optionally
     * refreshes the address.
     */
    public final void showLocation(VLatlng latlng, boolean showAddress) {
        if (latlng.isValid()) {
            // Removing the old marker first keeps exactly one location marker on the map.
            if (locationMarker != null) {
                locationMarker.remove();
            }
            MarkerOptions2 options = new MarkerOptions2()
                    .setPosition(latlng)
                    .setIcon(R.drawable.icon_location)
                    .setAnchor(0.5f, 1.0f);
            locationMarker = mapView.addMarker(options);
            if (showAddress) {
                updateAddress();//刷新地址
            }
        }
        // An invalid point draws nothing; the failure text appears only when an address was
        // requested.
        if (!latlng.isValid()) {
            if (showAddress) {
                addressText.setText(R.string.loc_failed);
            }
        }
    }

    /**
     * Reverse-geocodes the latlng field off the main thread and shows the full address; a null
     * result leaves the text unchanged.
     */
    public final void updateAddress() {
        new BackgroundTask() {

            @Override
            public Locinfo doInBackground(Object param) {
                // Reads the field when the task runs, so a later showLocation call changes which
                // point is looked up.
                return LocationUtils.lookupLocation(latlng);
            }

            @Override
            public void onPostExecute(Object response) {
                showAddress((Locinfo) response);
            }

            public void showAddress(Locinfo resp) {
                if (resp != null) {
                    addressText.setText(resp.getFullAddress());
                }
            }
        }.execute();
    }

    // === ACTIONS ===

    /**
     * 位置
     */
    public void onActionLocation(View v) {
        // Recenters on latlng without the rotation used after a refresh; any exception is only
        // logged.
        try {
            if (latlng != null && latlng.isValid()) {
                mapView.animateCamera(PointOptions.create().setLatlng(latlng), 100);
            }
        } catch (Exception e) {
            Logger.logErrorThrowable(TAG, "onActionLocation", e);
        }
    }

    /**
     * Playback and preview buttons share checkAndPlay; true leads to the remote album, false to
     * live preview.
     */
    public void onActionGotoPlayback(View v) {
        checkAndPlay(true);
    }

    public void onActionGotoPreview(View v) {
        checkAndPlay(false);
    }

    /***
     * 分享
     */
    public void onActionShare(View v) {
        // Hands the device to the share screen through TempObjectHolder.
        Intent intent = new Intent(getActivity(), NetdevShareActivity.class);
        TempObjectHolder.putTempObject(intent, deviceCloud);
        startActivity(intent);
    }

    //选择文档
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        // Opens the tapped file in a viewer along with every file of the same type, so the viewer
        // moves only among videos or only among images.
        @Override
        public void onClick(View v) {
            CloudFile currentFile = (CloudFile) v.getTag();
            if (currentFile == null || fileList == null || fileList.isEmpty()) {
                return;
            }
            // 把其它的类型都抹去
            List<CloudFile> fileList = new ArrayList<>();
            // The local list shadows the field; the full list is read through
            // NetdevLocationActivity.this.
            for (CloudFile file : NetdevLocationActivity.this.fileList) {
                if (file.type == currentFile.type) {
                    fileList.add(file);
                }
            }

            // Video type opens the video player; every other type opens the image pager.
            Intent intent = new Intent(getActivity(),
                    currentFile.type == FileType.video.type ? CloudVideoPlayerActivity.class : CloudImagePagerActivity.class);
            // Position is taken in the filtered list: with [image, video, image] and the second
            // image tapped, the filtered list is [image, image] and img_pos is 1.
            intent.putExtra("img_pos", fileList.indexOf(currentFile));
            TempObjectHolder.putTempObject(intent, fileList);
            getActivity().startActivity(intent);
        }
    };

    /***
     * 获取文件列表
     */
    public final List<CloudFile> parseCloudFiles() {
        // Reads the filelist key from the JSON in deviceCloud.extend; a blank extend or any parse
        // error yields an empty list rather than null.
        List<CloudFile> result = new ArrayList<>();
        try {
            if (StringUtils.isBlank(deviceCloud.extend)) {
                return result;
            }
            JSONObject object = new JSONObject(deviceCloud.extend);
            String filelist = object.optString("filelist");
            List<CloudFile> mCloudFileList = JsonListUtils.parseCollection(JsonListUtils.getMapper(), filelist, ArrayList.class, CloudFile.class);
            for (CloudFile file : mCloudFileList) {
                // getRemoteThumb is called on each file here in the background, ahead of
                // populateThumbnails; its return value is dropped.
                file.getRemoteThumb();
            }
            result.addAll(mCloudFileList);
        } catch (Throwable e) {
            Logger.logErrorException("parseCloudFiles", e);
        }
        return result;
    }

}
