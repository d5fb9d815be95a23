/*
 * Hands work to system screens and other apps through intents: checking and requesting the
 * location service, copying text, composing mail, opening a URL in a chosen way, and opening Wi-Fi
 * settings. Every helper is static and keeps no state; the OPENAS constants select the branch in
 * openUrlByType. A failed activity start is caught in sendEmail, openUrlByType and
 * openWifiSettings, which turn it into a clipboard fallback, a false result or a log line.
 */
package app.sysutil;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.base.R;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.comnutils.utils.Logger;

import java.util.List;

import app.web.intent.WebIntents;
import ui.dialog.DefaultDialog;
import toast.ToastUtils;

public abstract class SysViewUtil {

    //打开方式
    public static final int OPENAS_NONE = 0;
    /**
     * Only 1002 to 1005 have their own branch in openUrlByType. This value, 0, 1001 and any
     * unknown value all go to the in-app web page.
     */
    public static final int OPENAS_APP_AUTO_BYTYPE = 1; //根据手机打开第三方app，自动分配
    public static final int OPENAS_BROWSER_INNER = 1001; //内部浏览器
    public static final int OPENAS_BROWSER_SYSTEM = 1002; //系统浏览器
    public static final int OPENAS_BROWSER_TAOBAO_APP = 1003; //淘宝app
    public static final int OPENAS_BROWSER_JD_APP = 1004; //京东app
    public static final int OPENAS_TMALL_WEBSITE = 1005;//天猫官网
    private static final String TAG = "SysViewUtil";


    /**
     * 定位权限的设置
     *
     * @param activity 当前页面的上下文对象
     * @param isNeedToGoSetting 是否需要跳到设置界面
     * @param showToast 如果该值为false 将不再显示toast
     * @return 定位服务是否已开启
     */
    public static boolean requestLocationService(BaseActivity activity, boolean isNeedToGoSetting, boolean showToast) {
        //定位服务已开启
        if (isLocationEnabled()) {
            // Checked first, so no dialog or toast appears when location is already on.
            return true;
        }

        // The method returns false on both paths. The dialog only sends the user to settings, so
        // the caller has to check again later.
        if (isNeedToGoSetting) {
            //跳转到设置页面
            DefaultDialog locationSettingDlg = DialogFactory.createTwoButtonDialog(activity,
                    activity.getString(R.string.comm_msg_location_service),
                    "Local_Service_Dlg");
            locationSettingDlg.setFirstButtonText(activity.getString(R.string.comm_btn_cancel));
            locationSettingDlg.setSecondButtonText(activity.getString(R.string.comm_btn_goto_setting));
            // The dialog is dismissed before leaving, and NEW_TASK is added to the settings
            // intent.
            locationSettingDlg.setSecondButtonListener((view) -> {
                locationSettingDlg.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            });
            locationSettingDlg.showOn(activity);
        } else if (showToast) {
            //仅toast提示用户
            ToastUtils.showToast(R.string.comm_msg_location_service);
        }
        Logger.logError(TAG, "没有开启定位服务，将无法获取wifi相关、定位相关的信息");
        return false;

    }


    /**
     * 复制到剪切板
     *
     * @param context
     * @param content
     */
    public static void copyToClipboard(Context context, String content) {
        // Stores the text under the label text, then shows the success toast without reading the
        // clipboard back.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", content);
        cm.setPrimaryClip(clipData);
        ToastUtils.showText(context.getString(R.string.comm_msg_copy_success));

    }

    public static boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) MyApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        // On API 28 and above the platform's single location switch is read. Below that, location
        // counts as on if either the GPS or the network provider is enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return locationManager.isLocationEnabled();
        } else {
            boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            return isGpsEnabled || isNetworkEnabled;
        }
    }


    /**
     * 打开邮件编辑页
     *
     * @param activity    当前上下文对象
     * @param emailNumber 邮件地址
     */
    public static void sendEmail(BaseActivity activity, String emailNumber) {

        // If no app accepts the mailto URI, startActivity throws and the address is copied to the
        // clipboard instead, which also shows the copy toast.
        try {
            Uri uri = Uri.parse("mailto:" + emailNumber);
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            activity.startActivity(it);
        } catch (Exception e) {
            copyToClipboard(activity, emailNumber);
        }

    }


    /**
     * Returns true when the chosen branch started without throwing, and false after logging any
     * exception. content is the URL; title is used only by the in-app web page.
     */
    public static boolean openUrlByType(Context context, String title, String content, int openAsType) {

        try {
            if (openAsType == OPENAS_BROWSER_SYSTEM) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri contentUrl = Uri.parse(content);
                intent.setData(contentUrl);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (openAsType == OPENAS_BROWSER_TAOBAO_APP) {
                Intent intent = new Intent();
                intent.setAction("Android.intent.action.VIEW");
                Uri contentUrl = Uri.parse(content);
                intent.setData(contentUrl);
                // This branch names a fixed third-party package and activity, so it throws and
                // returns false when that app is absent.
                intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (openAsType == OPENAS_BROWSER_JD_APP) {
                //jd
                if (content.startsWith("https://")) {
                    content = "openapp.jdmobile://" + content.substring("https://".length());
                } else if (content.startsWith("https//")) {
                    content = "openapp.jdmobile://" + content.substring("https//".length());
                }

                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri contentUrl = Uri.parse(content);
                intent.setData(contentUrl);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (openAsType == OPENAS_TMALL_WEBSITE) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri contentUrl = Uri.parse(content);
                intent.setData(contentUrl);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            } else {
                //内置
                WebIntents.openCommonWeb((Activity) context, content, title);
            }
            return true;
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
        }
        return false;
    }

    public static void openWifiSettings(Activity activity) {
        Logger.logVerbose(TAG, "into system wifi setting.");
        try {
            // A Wi-Fi scan is started first. If the phone module is missing, the exception is
            // caught and no settings screen opens.
            PhoneService phoneService = DalterexSDK.getModule(PhoneService.class);
            phoneService.netMgr.wifiHandler.scanWifi(false);

            Intent intent = new Intent();

            //判断是否为LG手机，LG手机的设置界面为WifiSettings
            if (Build.MANUFACTURER.equalsIgnoreCase("LGE")) {
                intent.setAction(Settings.ACTION_WIFI_SETTINGS);

                final List<ResolveInfo> resolveInfos = MyApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0);
                if (resolveInfos == null || resolveInfos.isEmpty()) {
                    intent = new Intent();
                    intent.setClassName("com.android.settings", "com.android.settings.wifi.WifiSettings");
                }
                // With no activity, the application context starts the screen, which needs
                // FLAG_ACTIVITY_NEW_TASK.
                if (activity != null) {
                    activity.startActivityForResult(intent, 0);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getInstance().startActivity(intent);
                }
            } else {
                intent.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
                if (activity != null) {
                    activity.startActivity(intent);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getInstance().startActivity(intent);
                }
            }


        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
        }

    }





}
