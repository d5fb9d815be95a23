/*
 * Shows a position from the intent, or the last known one, on a map and warns when the map host
 * cannot be reached. onCreate wires the map so that its load callback runs onActionLocation. That
 * method draws or moves the marker and, when there is no position, fetches one in a background
 * task. onResume shows a loading indicator until the map is ready and probes reachability off the
 * main thread. A failed probe clears pendingAutoLocate, hides loading and shows either a Wi-Fi
 * settings dialog or a toast; latlng, marker and confirmDialog are shared by these paths.
 */
package com.dalterex.app.ui.activity;

import ui.dialog.DefaultDialog;

import app.util3.NetworkUtils;
import com.dalterex.libs.comnutils.utils.StringUtils;

import toast.ToastUtils;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.dalterex.app.R;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.map.MapView;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.base.ui.activity.InternetActivity;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.xiaojinzi.component.anno.RouterAnno;

import app.map2.MapGroundOverlay;
import app.map2.MapStatusChangeHelper;
import app.map2.MapStatusChangeListener;

import app.platform.SysViewUtil;

import app.map.model.PointOptions;

import app.map.overlay.MarkerOptions2;

import app.task.BackgroundTask;

@RouterAnno(host="app", path = "offline_google")
public class OfflineGoogleMapActivity extends InternetActivity {
    public static final String TAG = "OfflineGoogleMapActivity";

    public PhoneService phoneService;
    public CameraService cameraService;

    /** mapView控件 */
    public MapView mapView;

    /**
     * Created by the first showLocationOnMap call that has a position and reused afterwards, so
     * the map holds at most one position marker.
     */
    public MapGroundOverlay marker;

    public DefaultDialog confirmDialog;

    /**
     * While true, the next window focus change reruns scheduleMapCheck once; a failed reachability
     * check clears it first.
     */
    public boolean pendingAutoLocate = true;

    /* 位置 */
    public VLatlng latlng;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_offline_google_map_map);

        // True when the label_foreign string is non-blank; the result is passed to
        // setStatusBarStyle.
        boolean multiLang = !StringUtils.isBlank(getString(R.string.label_foreign));
        setStatusBarStyle(0, multiLang);

        phoneService = DalterexSDK.getModule(PhoneService.class);
        cameraService = DalterexSDK.getModule(CameraService.class);

        // The intent position wins; the last known location is only a fallback and may still be
        // null, which showLocationOnMap and onActionLocation both handle.
        latlng = getIntent().getParcelableExtra("MAP_LATLNG");
        if (latlng == null) {
            latlng = phoneService.locMgr.getLastLatlng();
        }

        mapView = (MapView) findViewById(R.id.mapView);
        mapView.setOnMapStatusChangeListener(new MapStatusChangeListener(){

            @Override
            public void onStatusChangeFinish(PointOptions pointOptions) {
                MapStatusChangeHelper.notifyStatusChangeFinish(this, pointOptions);
            }

            @Override
            public void onStatusChangeStart(PointOptions pointOptions) {
                MapStatusChangeHelper.notifyStatusChangeStart(this, pointOptions);
            }

            @Override
            public void onMapLoaded() {
                // Locating starts only once the map reports it has loaded; onActionLocation does
                // not use its View argument.
                onActionLocation(null);
            }
        });
        Lifecycle lifecycle = getLifecycle();
        mapView.bindLifecycle(lifecycle, () -> {
            enableZoomControls();
        });

    }

    private void enableZoomControls(){
        mapView.setZoomControlsEnabled(true);
    }

    public final void showLocationOnMap(){

        // With no position nothing is drawn; onActionLocation then decides whether to fetch one.
        if(latlng == null){
            return;
        }

        // The first call adds the marker and later calls move it; both paths then animate the
        // camera to the position with rotation 15 and duration argument 100.
        if(marker == null) {
            MarkerOptions2 mo = new MarkerOptions2()
                    .setZIndex(R.drawable.icon_map_pop_phone)
                    .setPosition(latlng);

            marker = mapView.addMarker(mo);
            PointOptions po = PointOptions.create()
                    .setRotation(15.0F)
                    .setLatlng(latlng);

            mapView.animateMapStatus(po, 100);
        }else{
            marker.setPositionWithSize(latlng, 0.0F);
            PointOptions po = PointOptions.create()
                    .setRotation(15.0F)
                    .setLatlng(latlng);
            mapView.animateMapStatus(po, 100);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shows loading unless the map is already ready or the no-internet dialog is up.
        scheduleMapCheck();

        new BackgroundTask("checkInternet"){

            @Override
            public void onPostExecute(Object result) {
                Boolean reachable = (Boolean) result;
                // The task can finish after the activity is destroyed, so views and dialogs are
                // not touched then.
                if (OfflineGoogleMapActivity.this.isDestroyed()) {
                    return;
                }
                if (!reachable) {
                    // 网络无法访问
                    pendingAutoLocate = false;
                    hideLoading();
                    // With Wi-Fi enabled the dialog offers the Wi-Fi settings; otherwise only a
                    // toast is shown.
                    if (phoneService.netMgr.wifiHandler.checkWifiIsEnable()) {
                        showInternetDialog();
                    } else {
                        ToastUtils.show(R.string.no_network_toast);
                    }
                }
            }

            @Override
            public Boolean doInBackground(Object args) {
                // While a camera device is connected the probe is skipped and false is returned,
                // so onPostExecute takes the unreachable path.
                if (cameraService.isCurDevConnected()) {
                    return false;
                }
                return NetworkUtils.checkUrlReachableDefault(
                        "http://www.google.com", 8000L);
            }
        }.execute();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag is cleared before the call, so only the first focus change retriggers the
        // loading check.
        if (pendingAutoLocate) {
            pendingAutoLocate = false;
            scheduleMapCheck();
        }
    }

    public final void scheduleMapCheck(){
        // Returns early when the map is ready or the dialog is showing, so the loading indicator
        // does not appear over the dialog.
        if (mapView != null && mapView.isMapReady()) {
            return;
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }

        showLoading(60);
    }

    public final void showInternetDialog(){
        // Prevents a second dialog stacking on a visible one; a dismissed dialog is replaced by a
        // new instance.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }

        confirmDialog = new DefaultDialog(this, "showConfirmDialog");
        confirmDialog.initCompactLayout(DefaultDialog.ButtonLayout.TWO_BUTTON_VIEW);
        confirmDialog.setInfoTextStyle(getString(R.string.warn_title), 0);
        confirmDialog.setDescriptionTitleText(getString(R.string.no_internet_connection));
        confirmDialog.setFirstButtonText(getString(R.string.label_cancel));
        confirmDialog.setFirstButtonListener(view -> onDialogCancel(view));
        confirmDialog.setSecondButtonText(getString(R.string.label_settings));
        confirmDialog.setSecondButtonListener(view -> onDialogSettings(view));
        confirmDialog.showOn(this);
    }

    public void onActionLocation(View v) {
        try{
            showLocationOnMap();
            // 没有位置时检查定位开关并重新获取
            if(latlng == null && SysViewUtil.checkLocationEnabled(true)){
                requestLocation();
            }else {
                hideLoading();
            }
        }catch (Exception e){
            // Failures are logged under TAG and not rethrown.
            LogUtils.logErrorThrowable(TAG, "onActionLocation", e);
        }
    }

    public final void requestLocation(){

        // requestLocation shows loading, and onPostExecute hides it again.
        showLoading(10);

        new BackgroundTask(){

            @Override
            public void onPostExecute(Object result) {
                // A null result keeps the earlier position; the map refresh and hideLoading run
                // either way.
                if(result != null){
                    latlng = (VLatlng) result;
                }
                // 刷新地图位置
                showLocationOnMap();
                hideLoading();
            }

            @Override
            public Object doInBackground(Object args) {
                return phoneService.locMgr.getLocation(5);
            }
        }.execute();
    }

    public final void onDialogCancel(View v) {
        // Reached only through the dialog's buttons, so confirmDialog is already set.
        confirmDialog.dismiss();
    }

    public final void onDialogSettings(View v) {
        confirmDialog.dismiss();
        // Unlike cancel, this button also opens the Wi-Fi settings screen.
        SysViewUtil.openWifiSettings(this);
    }

}
