/*
 * Static launch helpers that start app screens from a Context, either with an explicit Intent plus
 * extras or through Router host and path routes. A few pick their target at run time: openAlbum by
 * app mode, openOfflineMap by the current map type, and openGpsSportRecord by a config flag. When
 * that flag is set, a confirmation dialog comes first, and its confirm button reaches the
 * recording screen through onGpsAssistantConfirm.
 */
package app.launcher;

import com.dalterex.app.R;

import ui.dialog.DefaultDialog;

import app.config.OemUtils;

import app.util3.TempObjectHolder;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.libs.maps.modle.MapType;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.app.device.bt.search.BtSearchActivity;
import com.dalterex.app.device.custom.xc.CameraAlbumCategoryActivity;
import com.dalterex.app.device.playback.CameraAlbumNewActivity;
import com.dalterex.app.device.track.TrackStatisticsDataActivity;
import com.dalterex.app.phone.track.GPSSportRecordActivity;
import com.dalterex.app.ui.activity.CameraSettingActivity;
import com.dalterex.app.ui.custom.edog.home.EdogSettingActivity;
import com.dalterex.app.ui.custom.tooltest.preview.ToolTestPreviewActivity;
import com.dalterex.app.ui.custom.tooltest.setting.ToolTestSettingActivity;
import com.dalterex.base.ui.activity.BaseActivity;
import com.xiaojinzi.component.impl.Router;

import app.sysutil.DialogFactory;
import app.sysutil.GpsSettingsUtil;

import app.location5.MapUtils;

import app.tool.setting.ToolSettingBean;

public abstract class AppNavigator {

    public static void openBtSearch(Context ctx) {
        Intent intent = new Intent(ctx, BtSearchActivity.class);
        ctx.startActivity(intent);
    }

    /**
     * 打开相册
     *
     * @param indexTab 打开指定Tab
     */
    public static void openAlbum(Context context, int indexTab) {
        // In the autosight or autovue app mode the category album opens and indexTab is ignored;
        // every other mode opens the new album with indexTab passed as "index_tab".
        if (OemUtils.isAppMode(AppMode.autosight, AppMode.autovue)) {
            Intent intent = new Intent(context, CameraAlbumCategoryActivity.class);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, CameraAlbumNewActivity.class);
            intent.putExtra("index_tab", indexTab);
            context.startActivity(intent);
        }
    }

    /**
     * 打开摄像头设置
     *
     * @param highlight5gWifi 高亮显示5g_wifi
     */
    public static void openCameraSetting(Context context, boolean highlight5gWifi) {
        Intent intent = new Intent(context, CameraSettingActivity.class);
        // The extra is only added when true, so a false call leaves the key absent rather than set
        // to false.
        if (highlight5gWifi) {
            intent.putExtra("key_highlight_5g_wifi", true);
        }
        context.startActivity(intent);
    }

    /**
     * 打开轨迹统计
     */
    public static void openTrackStatistics(Context context, DevTrack devTrack) {
        Intent intent = new Intent(context, TrackStatisticsDataActivity.class);
        // The track is attached through TempObjectHolder against this intent instead of as an
        // Intent extra.
        TempObjectHolder.putTempObject(intent, devTrack);
        context.startActivity(intent);
    }

    /**
     * 打开电子狗设置
     */
    public static void openEdogSetting(Context context, String devUuid) {
        Intent intent = new Intent(context, EdogSettingActivity.class);
        intent.putExtra("DEV_UUID", devUuid);
        context.startActivity(intent);
    }

    public static void openGpsSportRecord(Context context) {
        // The context must be a BaseActivity; any other Context makes this cast throw
        // ClassCastException.
        BaseActivity activity = (BaseActivity) context;
        // When the close-GPS-assistant flag is set, the dialog is shown and the method returns;
        // the recording screen then opens only if the user picks the second button.
        if (DalterexSDK.configMgr.config.getIsCloseGpsAssistant()) {
            DefaultDialog dialog = DialogFactory.createTwoButtonDialog(activity,
                    activity.getString(R.string.gps_open), "GPS_ASSISTANT_OPEN_DLG");
            dialog.setFirstButtonText(activity.getString(R.string.dlg_btn_i_know));
            dialog.setSecondButtonText(activity.getString(R.string.gps_open_sure));
            // The lambda captures the dialog so the confirm handler dismisses that same instance.
            dialog.setSecondButtonListener(view -> onGpsAssistantConfirm(dialog, activity, view));
            dialog.showOn(activity);
            return;
        }
        Intent intent = new Intent(activity, GPSSportRecordActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Dismisses the dialog, stores true through GpsSettingsUtil.setCloseGpsAssistant and then
     * starts the recording screen; the clicked view is not read.
     */
    public static void onGpsAssistantConfirm(DefaultDialog clickedDlg, BaseActivity activity, View $clicked) {
        clickedDlg.dismiss();
        GpsSettingsUtil.setCloseGpsAssistant(true);
        Intent intent = new Intent(activity, GPSSportRecordActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opens the phone's map or navigation app at the point (a geo: link, the chooser lets the user
     * pick the app). Nothing happens without a point.
     */
    public static void navigateTo(Context context, VLatlng latLng) {
        if (latLng == null) {
            return;
        }
        // For latitude 31.2 and longitude 121.5 the point is "31.2,121.5", giving the URI
        // "geo:31.2,121.5?q=31.2,121.5".
        String point = latLng.latitude + "," + latLng.longitude;
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("geo:" + point + "?q=" + point));
        Intent chooser = Intent.createChooser(intent, null);
        // FLAG_ACTIVITY_NEW_TASK lets the chooser start even when the context is not an Activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * 打开离线地图
     */
    public static void openOfflineMap(Context context, VLatlng latLng) {
        // BAIDU opens the offline_baidu route on host modbaidumap without the point; GOOGLE opens
        // offline_google on host app with latLng as the "MAP_LATLNG" parcelable; any other map
        // type does nothing.
        final MapType mapType = MapUtils.getMapType();
        switch (mapType) {
            case BAIDU:
                Router.with(context).host("modbaidumap")
                        .path("offline_baidu")
                        .forward();
                break;
            case GOOGLE:
                Router.with(context).host("app")
                        .path("offline_google")
                        .putParcelable("MAP_LATLNG", latLng)
                        .forward();
                break;
            default:
                break;
        }
    }

    /**
     * 添加轮胎
     */
    public static void openAddTireCar(Context context) {
        Router.with(context).host("app")
                .path("activity.add_tire_car")
                .forward();
    }

    /**
     * 添加轮胎(special)
     */
    public static void openAddTireCarSpecial(Context context) {
        // Same host and call chain as openAddTireCar; only the route path string differs.
        Router.with(context).host("app")
                .path("activity.add_tire_car_spedal")
                .forward();
    }

    public static void openToolTestPreview(Context context, ToolSettingBean setting) {
        Intent intent = new Intent(context, ToolTestPreviewActivity.class);
        // The setting travels as an Intent extra under "SETTING_ARGUMENT", so ToolSettingBean has
        // to be a type that putExtra accepts.
        intent.putExtra("SETTING_ARGUMENT", setting);
        context.startActivity(intent);
    }

    public static void openToolTestSetting(Context context) {
        Intent intent = new Intent(context, ToolTestSettingActivity.class);
        context.startActivity(intent);
    }
}
