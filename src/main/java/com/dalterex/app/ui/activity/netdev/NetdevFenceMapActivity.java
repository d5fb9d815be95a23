/*
 * Edits one fence on a map, covering its center, name, radius and alarm type, and then saves or
 * deletes it through netdevService.clouddevNao. The fence comes in through TempObjectHolder under
 * fenceKey. A saved or deleted result is stored back under the same key for
 * NetdevFenceListActivity to merge on resume. Every edit writes straight into the shared fence
 * object. Moving the center also redraws the marker and circle and starts a background address
 * lookup. The map objects exist only after the mapView lifecycle binding runs setupMap, and
 * refreshOverlay skips its work until they do.
 */
package com.dalterex.app.ui.activity.netdev;

import com.dalterex.app.R;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import com.dalterex.app.core.libs.maps.localtion.Locinfo;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.map.MapView;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.netdev.model.DevFence;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.base.ui.activity.InternetActivity;
import com.dalterex.libs.comnutils.utils.Logger;

import app.map.model.PointOptions;
import ui.dialog.DefaultDialog;
import app.sysutil.DialogFactory;
import app.location5.LocationUtils;
import app.map2.MapGroundOverlay;
import app.map2.MapMarker;
import app.permission.NetworkChecker;
import app.map.overlay.MapOverlayOptions;
import app.map.overlay.MarkerOptions2;
import app.platform.SysViewUtil;
import app.task.BackgroundTask;
import com.dalterex.libs.comnutils.utils.StringUtils;
import app.util3.TempObjectHolder;

/**
* @ 电子围栏 地图编辑页面
*/
public class NetdevFenceMapActivity extends InternetActivity {

    public static final String TAG = NetdevFenceMapActivity.class.getSimpleName();

    public NetdevService netdevService;

    /**
     * The single fence being edited; every setter and the save and delete tasks change this object
     * in place.
     */
    public DevFence fence;
    /**
     * The current center as a VLatlng, kept in step with fence.latitude and fence.longitude for
     * the overlays and the address lookup.
     */
    public VLatlng fenceCenter;

    public MapView mapView;
    /**
     * The phone's position from locateCurrent. It stays null until a fix arrives, and whether it
     * is null decides what onActionLocation does.
     */
    public VLatlng currentLatlng;
    /**
     * Null until setupMap runs; refreshOverlay checks this field and centerMarker before touching
     * either.
     */
    public MapMarker fenceCircle;
    public MapGroundOverlay centerMarker;


    public TextView addressView;
    public TextView nameView;

    public TextView alarmTypeOneView;
    public TextView alarmTypeZeroView;
    public TextView radiusSmallView;
    public TextView radiusMediumView;
    public TextView radiusLargeView;
    public TextView radiusMaxView;

    /**
     * Toggled by onActionExpand to show or hide the edit group.
     */
    public boolean expanded = true;

    // 用于回传围栏结果的临时对象键
    public String fenceKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netdev_fence_map);
        setPlainStyle(true);
        // Reads the key the list screen attached to the intent and takes the fence stored under
        // it; the same key is reused to hand the result back.
        fenceKey = TempObjectHolder.getExtraKey(this);
        fence = (DevFence) TempObjectHolder.removeObject(fenceKey);
        netdevService = DalterexSDK.getModule(NetdevService.class);
        // The views must be bound before bindFence, because setAlarmType and setRadius restyle
        // them straight away.
        bindViews();
        bindFence();
        NetworkChecker.checkNetworkWithToast(this, false);
    }

    // 绑定视图
    private void bindViews() {
        mapView = findViewById(R.id.map_view);
        addressView = findViewById(R.id.address_view);
        nameView = findViewById(R.id.name_view);
        alarmTypeOneView = findViewById(R.id.alarm_type_one_view);
        alarmTypeZeroView = findViewById(R.id.alarm_type_zero_view);
        radiusSmallView = findViewById(R.id.radius_small_view);
        radiusMediumView = findViewById(R.id.radius_medium_view);
        radiusLargeView = findViewById(R.id.radius_large_view);
        radiusMaxView = findViewById(R.id.radius_max_view);
    }

    // 绑定围栏参数
    private void bindFence() {
        // Without a fence none of the edits can work, so the screen closes.
        if (fence == null) {
            Logger.logVerbose(TAG, "fence is null");
            finish();
            return;
        }
        fenceCenter = new VLatlng(fence.latitude, fence.longitude, 0);
        // The marker and circle are created in setupMap, which runs through the map view's
        // lifecycle binding rather than directly here.
        mapView.bindLifecycle(getLifecycle(), () -> setupMap());
        // An existing fence (positive id) gets the history title. A new fence (id -1) hides the
        // delete button, because it has not been saved yet.
        if (fence.id > 0) {
            TextView titleView = findViewById(R.id.title_view);
            titleView.setText(R.string.history_fence);
        } else {
            View deleteButton = findViewById(R.id.delete_button);
            deleteButton.setVisibility(View.GONE);
        }
        nameView.setText(fence.name);
        setAlarmType(fence.alarmType);
        // setRadius also calls refreshOverlay, which does nothing if the map objects are not
        // created yet.
        setRadius(fence.radius);
        // Looks up the address for the starting center, so a fence that arrives without an address
        // still gets one.
        updateAddress();
    }

    // 设置地图
    private void setupMap() {
        // 隐藏控件
        mapView.setZoomControlsEnabled(false);
        mapView.setScaleControlEnabled(false);
        mapView.setCompassEnabled(false);
        // 设置手势
        mapView.setGesturesOverlooking(false);
        mapView.setGesturesRotate(false);
        // 绘制区域
        MapOverlayOptions circleOptions = new MapOverlayOptions()
                .setPosition(fenceCenter)
                .setSequence(fence.radius)
                .setSize(getColor(R.color.fence_size))
                .setType(1)
                .setZOrder(getColor(R.color.fence_color));
        fenceCircle = mapView.addOverlay(circleOptions);
        // 绘制定位点
        MarkerOptions2 markerOptions = new MarkerOptions2()
                .setPosition(fenceCenter)
                .setZIndex(R.drawable.bg_fence_location);
        centerMarker = mapView.addMarker(markerOptions);
        // 把地图移动到围栏位置
        PointOptions pointOptions = PointOptions.create()
                .setRotation(15.0F)
                .setLatlng(fenceCenter);
        mapView.animateCamera(pointOptions, 100);
        // 设置点击监听
        mapView.setOnMapClickListener(new FenceMapClickListener(this));
    }

    // 删除电子围栏
    public void onActionDeleteFence(View view) {
        DefaultDialog dialog = DialogFactory.createTwoButtonDialog(getActivity(), getString(R.string.confirm_delete_fence), "con_confirm_delete_fence");
        // Deletion starts only from the dialog's second button; onDeleteConfirmed runs the task.
        dialog.setSecondButtonListener(view1 -> onDeleteConfirmed(dialog, view1));
        dialog.show();
    }

    // 修改电子围栏 名称
    public void onActionEditName(View view) {
        DefaultDialog dialog = DialogFactory.createTwoButtonInputDialog(this, getString(R.string.edit_fence_name), "onActionEditName");
        dialog.setFirstButtonText(getString(R.string.cancel));
        dialog.setSecondButtonText(getString(R.string.save));
        TextView editText = dialog.getInputEdit();
        editText.setText(StringUtils.isBlank(fence.name) ? "" : fence.name);
        editText.setHint(getString(R.string.netdev_fence_name_hint));
        // The input filter limits names to 20 characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // A blank entry leaves the dialog open and the name unchanged, as onNameEntered shows.
        dialog.setSecondButtonListener(view1 -> onNameEntered(dialog, view1));
        dialog.showOn(this);
    }

    // 修改电子围栏 半径
    public void onActionEditRadius(View view) {
        // Each preset button maps to a fixed radius in meters: small 500, medium 1000, large 2000,
        // and any other view 5000.
        if (view.getId() == radiusSmallView.getId()) {
            setRadius(500);
        } else if (view.getId() == radiusMediumView.getId()) {
            setRadius(1000);
        } else if (view.getId() == radiusLargeView.getId()) {
            setRadius(2000);
        } else {
            setRadius(5000);
        }
    }

    // 修改电子围栏 警报类型
    public void onActionEditType(View view) {
        // Only alarmTypeOneView selects 1; every other view, alarmTypeZeroView included, selects
        // 0.
        if (view.getId() == alarmTypeOneView.getId()) {
            setAlarmType(1);
        } else {
            setAlarmType(0);
        }
    }

    // 展开/收起编辑区域
    public void onActionExpand(View view) {
        expanded = !expanded;
        findViewById(R.id.edit_group).setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    // 定位当前位置
    public void onActionLocation(View view) {
        try {
            // A tap while no phone fix is known and location is enabled starts locateCurrent.
            // Later taps, or taps with location turned off, move the camera back to the fence
            // center instead.
            if (currentLatlng == null && SysViewUtil.checkLocationEnabled(true)) {
                locateCurrent();
            } else {
                PointOptions pointOptions = PointOptions.create().setLatlng(fenceCenter);
                mapView.animateCamera(pointOptions, 100);
            }
        } catch (Exception ex) {
            // Failures are only logged, so the tap then has no visible effect.
            Logger.logErrorThrowable(TAG, "onActionLocation", ex);
        }
    }

    // 保存电子围栏
    public void onActionSaveFence(View view) {
        // An unnamed fence is not sent; the hint asks for a name instead.
        if (StringUtils.isBlank(fence.name)) {
            showHint(R.string.netdev_fence_name_hint);
            return;
        }
        new BackgroundTask() {

            @Override
            public DevFence doInBackground(Object arg) {
                // Sends the fence as edited in place; a null return counts as failure.
                return netdevService.clouddevNao.saveFence(fence);
            }

            @Override
            public void onPostExecute(Object arg) {
                handleSaveResult((DevFence) arg);
            }

            public void handleSaveResult(DevFence arg) {
                if (arg != null) {
                    Logger.logInfo(TAG, "TempUtils.putTempObj.key=" + fenceKey + ", fence.id=" + fence.id + ", save.id=" + arg.id);
                    // An existing fence stores the local object. A new fence stores the server's
                    // returned copy, which carries the id the list screen checks to decide whether
                    // to add it.
                    if (fence.id > 0) {
                        TempObjectHolder.storeObject(fenceKey, fence);
                    } else {
                        TempObjectHolder.storeObject(fenceKey, arg);
                    }
                    finish();
                } else {
                    // On failure the screen stays open with the edits intact, so the user can try
                    // again.
                    showError(R.string.download_fail);
                }
            }
        }.execute();
    }

    @Override
    public void onBackPressed() {
        // Leaving through this dialog stores nothing under fenceKey, so unsaved edits are not
        // handed back to the list.
        DefaultDialog dialog = DialogFactory.createTwoButtonDialog(getActivity(), getString(R.string.confirm_exit_fence_edit), "con_confirm_exit_edit");
        dialog.setSecondButtonListener(view -> onExitConfirmed(dialog, view));
        dialog.show();
    }

    //region ----业务函数----
    public final void onNameEntered(DefaultDialog dialog, View view) {
        String value = dialog.getInputText();
        // Blank input is ignored without closing the dialog, so the user must enter text or
        // cancel.
        if (!StringUtils.isBlank(value)) {
            dialog.dismiss();
            fence.name = value;
            nameView.setText(value);
        }
    }

    public final void onDeleteConfirmed(DefaultDialog dialog, View view) {
        dialog.dismiss();
        // DeleteFenceTask reads fence and fenceKey from this activity and closes it on success.
        new DeleteFenceTask(this).execute();
    }

    public final void onExitConfirmed(DefaultDialog dialog, View view) {
        dialog.dismiss();
        finish();
    }

    // 定位当前位置
    public final void locateCurrent() {
        new BackgroundTask() {

            @Override
            public Object doInBackground(Object arg) {
                // Runs off the main thread. A null result leaves currentLatlng null, so the next
                // location tap tries again.
                return DalterexSDK.getModule(PhoneService.class).locMgr.getLocation(5);
            }

            @Override
            public void onPostExecute(Object arg) {
                if (arg != null) {
                    currentLatlng = (VLatlng) arg;
                    PointOptions pointOptions = PointOptions.create().setLatlng(currentLatlng);
                    mapView.animateCamera(pointOptions, 100);
                }
            }
        }.execute();
    }

    // 更新地址
    public final void updateAddress() {
        new BackgroundTask() {

            @Override
            public Locinfo doInBackground(Object arg) {
                // Reads fenceCenter when the task runs, so the lookup uses the center as it is at
                // that moment.
                return LocationUtils.lookupLocation(fenceCenter);
            }

            @Override
            public void onPostExecute(Object arg) {
                applyAddress((Locinfo) arg);
            }

            public void applyAddress(Locinfo locinfo) {
                // A null lookup keeps the previous address on both the fence and the view.
                if (locinfo != null) {
                    String address = locinfo.getFullAddress();
                    fence.address = address;
                    addressView.setText(address);
                }
            }
        }.execute();
    }

    // 移动电子围栏
    public final void setFenceCenter(VLatlng latlng) {
        // Called from FenceMapClickListener on a long-press or a marker tap.
        fenceCenter = latlng;
        // 绑定经纬度
        fence.latitude = fenceCenter.latitude;
        fence.longitude = fenceCenter.longitude;
        // 刷新地图
        refreshOverlay();
        // 更新位置
        updateAddress();
    }

    // 设置电子围栏 警报类型
    public final void setAlarmType(int alarmType) {
        // Stores the type first and then highlights a button: 0 highlights the zero view, and any
        // other value highlights the one view.
        fence.alarmType = alarmType;
        if (alarmType == 0) {
            alarmTypeZeroView.setBackgroundResource(R.drawable.bg_item_repeat_on);
            alarmTypeZeroView.setTextColor(getResources().getColor(R.color.bottom_tab_on));
            alarmTypeOneView.setBackgroundResource(R.drawable.bg_item_repeat_off);
            alarmTypeOneView.setTextColor(getResources().getColor(R.color.bottom_tab_off));
        } else {
            alarmTypeZeroView.setBackgroundResource(R.drawable.bg_item_repeat_off);
            alarmTypeZeroView.setTextColor(getResources().getColor(R.color.bottom_tab_off));
            alarmTypeOneView.setBackgroundResource(R.drawable.bg_item_repeat_on);
            alarmTypeOneView.setTextColor(getResources().getColor(R.color.bottom_tab_on));
        }
    }

    // 设置电子围栏 半径
    public final void setRadius(int radius) {
        fence.radius = radius;
        refreshOverlay();
        // All four buttons are switched off before one is switched on, so exactly one stays
        // highlighted.
        radiusSmallView.setBackgroundResource(R.drawable.bg_item_repeat_off);
        radiusSmallView.setTextColor(getResources().getColor(R.color.bottom_tab_off));
        radiusMediumView.setBackgroundResource(R.drawable.bg_item_repeat_off);
        radiusMediumView.setTextColor(getResources().getColor(R.color.bottom_tab_off));
        radiusLargeView.setBackgroundResource(R.drawable.bg_item_repeat_off);
        radiusLargeView.setTextColor(getResources().getColor(R.color.bottom_tab_off));
        radiusMaxView.setBackgroundResource(R.drawable.bg_item_repeat_off);
        radiusMaxView.setTextColor(getResources().getColor(R.color.bottom_tab_off));
        TextView targetView;
        // Picks the button by range, so a stored radius that matches no preset still marks one.
        // For example, 500 marks small, 1200 marks medium, 2000 marks large, and 5000 or more
        // marks max.
        if (radius < 800) {
            targetView = radiusSmallView;
        } else if (radius < 1500) {
            targetView = radiusMediumView;
        } else if (radius < 3500) {
            targetView = radiusLargeView;
        } else {
            targetView = radiusMaxView;
        }
        targetView.setBackgroundResource(R.drawable.bg_item_repeat_on);
        targetView.setTextColor(getResources().getColor(R.color.bottom_tab_on));
    }

    // 刷新地图对象
    public final void refreshOverlay() {
        // Returns early until setupMap has created both map objects, so calls made during
        // bindFence have no map effect.
        if (centerMarker == null || fenceCircle == null) {
            return;
        }
        centerMarker.setPositionWithSize(fenceCenter, 0);
        fenceCircle.setPosition(fenceCenter);
        fenceCircle.setZIndex(fence.radius);
    }
    //endregion

}
