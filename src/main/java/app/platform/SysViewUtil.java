/*
 * Static helpers that move the user to other screens through Android intents: location and Wi-Fi
 * settings, mail, and web links opened in the system browser, in other apps or in the in-app
 * WebActivity. The location checks read LocationManager and, when location is off, can prompt with
 * a dialog whose second button opens location settings. openWithFallback chains openUrlByType
 * calls and uses its boolean result to decide whether to try the next target. sendEmail,
 * openUrlByType and openWifiSettings catch and handle failures; openUrl and openLocationSettings
 * let exceptions reach the caller.
 */
package app.platform;

import com.dalterex.app.R;

import ui.dialog.DefaultDialog;

import app.util3.SystemUtils;

import toast.ToastUtils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import app.sysutil.DialogFactory;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.web.ui.WebActivity;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;

/**
 * 系统视图处理工具类：封装跳转理由浏览器、跳转到淘宝等操作
 */
public abstract class SysViewUtil {

    /**
     * openType codes read by openUrlByType. Only 1002 to 1005 choose an external target; any other
     * value, including OPENAS_NONE and OPENAS_APP_AUTO_BYTYPE, falls through to the in-app
     * browser.
     */
    public static final int OPENAS_NONE = 0;
    public static final int OPENAS_APP_AUTO_BYTYPE = 1;
    public static final int OPENAS_BROWSER_INNER = 1001;

    public static final int OPENAS_BROWSER_SYSTEM = 1002;
    public static final int OPENAS_BROWSER_TAOBAO_APP = 1003;
    public static final int OPENAS_BROWSER_JD_APP = 1004;
    public static final int OPENAS_TMALL_WEBSITE = 1005;

    /**
     * 校验GPS定位服务状态，打开对话框提示是否开启地理定位，获取WiFi信息需要GPS权限才可以
     *
     * @return 是否启用
     */
    public static boolean ensureLocationEnabled(BaseActivity activity, boolean showDialog, boolean showToast) {
        // Returns at once when location is on, so no dialog or toast is shown and nothing is
        // logged.
        if (SysViewUtil.isLocationEnabled()) {
            return true;
        }
        // The dialog takes priority: when showDialog is true, the toast is skipped even if
        // showToast is also true.
        if (showDialog) {// 显示模态对话框
            DefaultDialog dialog = DialogFactory.createTwoButtonDialog(activity,
                    activity.getString(R.string.local_service_dialog_msg), "Local_Service_Dlg");
            dialog.setFirstButtonText(activity.getString(R.string.cancel_title));
            dialog.setSecondButtonText(activity.getString(R.string.set));//"设置"
            // The second button dismisses the dialog and then opens the system location settings.
            dialog.setSecondButtonListener(v -> {
                SysViewUtil.openLocationSettings(dialog, activity, v);
            });
            dialog.showOn(activity);
        } else if (showToast) {
            ToastUtils.show(R.string.local_service_dialog_msg);
        }
        // Logged whenever location is off, whichever prompt was chosen, and the caller gets false.
        LogUtils.logError("SysViewUtil", "没有开启定位服务，将无法获取wifi相关、定位相关的信息");
        return false;
    }

    /**
     * 校验定位服务状态
     *
     * @param showToast 是否展示toast提示
     * @return 是否启用
     */
    public static boolean checkLocationEnabled(boolean showToast) {
        // The same test as ensureLocationEnabled, but with no dialog and no logging.
        if (!SysViewUtil.isLocationEnabled()) {
            if (showToast) {
                ToastUtils.show(R.string.local_service_dialog_msg);
            }
            return false;
        }
        return true;
    }

    /**
     * 判断定位服务是否开启<br>
     * 1.api版本28及以上时，直接查询系统定位开关<br>
     * 2.更低版本通过判断GPS或网络定位提供器的开关状态
     *
     * @return 是否开启
     */
    public static boolean isLocationEnabled() {
        LocationManager locationManager =
                (LocationManager) MyApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);

        // From API 28, isLocationEnabled reports the master switch. Older releases lack that call,
        // so location counts as on if either the GPS or the network provider is enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return locationManager.isLocationEnabled();
        } else {
            boolean isGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            return isGPS || isNetwork;
        }
    }

    /**
     * 打开给定网址,使用系统安装的浏览器功能打开网址
     *
     * @param activity 界面
     * @param linkURL  网址
     */
    public static void openUrl(final Context activity, String linkURL) {
        if (!linkURL.startsWith("http") && !linkURL.startsWith("tmall")) {//补全http前缀
            linkURL = "http://" + linkURL;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(linkURL));
        // Nothing is caught here, so if no app handles the intent the exception reaches the
        // caller.
        activity.startActivity(intent);
    }

    /**
     * 打开位置定位设置
     *
     * @param dialog   弹窗
     * @param activity 界面
     * @param v        设置按钮 View
     */
    public static void openLocationSettings(DefaultDialog dialog, BaseActivity activity, View v) {
        // The dialog is dismissed before the launch, so it is gone when the user comes back from
        // settings.
        dialog.dismiss();
        // 系统设置-位置信息
        Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(settingsIntent);
    }

    /**
     * 发送邮箱地址
     *
     * @param activity 所在上下文，用于获取系统服务
     * @param emailStr 邮箱地址
     */
    public static void sendEmail(BaseActivity activity, String emailStr) {
        try {
            Uri emailUri = Uri.parse("mailto:" + emailStr);
            activity.startActivity(new Intent(Intent.ACTION_SENDTO, emailUri));
        } catch (Exception e) {
            // 将邮箱地址复制到剪切板
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // If the start fails, the address is copied to the clipboard and a long toast explains
            // this, so the user can paste it elsewhere.
            cm.setPrimaryClip(ClipData.newPlainText("text", emailStr));
            activity.showLongToast(activity.getString(R.string.no_email_send));
        }
    }

    /**
     * 客户端分别打开系统浏览器，淘宝/JD App
     *
     * @param context  上下文
     * @param title    网页标题
     * @param url      链接地址
     * @param openType 可选（1002|1003|1004|1005），其他值使用应用内浏览器
     * @return 是否打开成功
     */
    public static boolean openUrlByType(Context context, String title, String url, int openType) {
        // 选项：系统浏览器
        // 选项：淘宝应用（请注意需要安装淘宝应用才能产生效果）
        // 选项：京东应用（请注意需要安装京东应用才能产生效果）
        // 选项：天猫网页
        try {
            // Each external branch sets FLAG_ACTIVITY_NEW_TASK; the in-app branch at the end does
            // not.
            if (openType == OPENAS_BROWSER_SYSTEM) { // 系统浏览器
                Intent browseIntent = new Intent();
                browseIntent.setAction(Intent.ACTION_VIEW);
                browseIntent.setData(Uri.parse(url));
                browseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(browseIntent);
            } else if (openType == OPENAS_BROWSER_TAOBAO_APP) { // 淘宝应用
                Intent intent = new Intent();
                intent.setAction("Android.intent.action.VIEW");
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                // Names one explicit activity in another package, so the start throws if that app
                // is absent. The catch then returns false, which lets openWithFallback move on.
                intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (openType == OPENAS_BROWSER_JD_APP) { // 京东应用
                if (url.startsWith("https://"))   // 转换格式
                    url = "openapp.jdmobile://" + url.substring(8);
                else if (url.startsWith("https//"))
                    url = "openapp.jdmobile://" + url.substring(7);
                Intent jdIntent = new Intent();
                jdIntent.setAction(Intent.ACTION_VIEW);
                jdIntent.setData(Uri.parse(url));
                jdIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(jdIntent);
            } else if (openType == OPENAS_TMALL_WEBSITE) { // 天猫网页
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else { // 应用内浏览器
                // title and web_url are the extra keys this code passes to WebActivity.
                Intent it = new Intent(context, WebActivity.class);
                it.putExtra("title", title);
                it.putExtra("web_url", url);
                context.startActivity(it);
            }

            // true only means startActivity returned without throwing, not that anything loaded.
            return true;
        } catch (Exception e) {
            // Any exception is logged and turned into false.
            LogUtils.logErrorException("SysViewUtil", e);
        }
        return false;
    }

    /**
     * 尝试打开淘宝网址，如果打不开就用系统浏览器打开旧的网址
     *
     * @param activity   下个页面的上下文
     * @param tbUrl      淘宝url
     * @param oldLinkURL 后备方案链接
     */
    public static void openWithFallback(Activity activity, String tbUrl, String oldLinkURL) {
        boolean ret = false;
        // Only URLs containing the marker string try the dedicated app first. The lower-casing
        // uses an English locale so that locale-specific letter rules cannot break the match.
        if (tbUrl.toLowerCase(Locale.ENGLISH).contains("taobao")) {// 如果是淘宝网址，则尝试直接打开淘宝
            ret = openUrlByType(activity, "", tbUrl, SysViewUtil.OPENAS_BROWSER_TAOBAO_APP);
        }

        // Each step runs only while ret is false, so at most one target opens. If the app fails,
        // tbUrl is tried in the browser, and if that fails, oldLinkURL is tried.
        if (!ret) {// 如果打开淘宝失败，则尝试在系统浏览器打开
            ret = openUrlByType(activity, "", tbUrl, SysViewUtil.OPENAS_BROWSER_SYSTEM);
        }

        if (!ret) {// 如果在系统浏览器打开失败，则尝试在系统浏览器打开后备链接
            ret = openUrlByType(activity, "", oldLinkURL, SysViewUtil.OPENAS_BROWSER_SYSTEM);
        }
        if (!ret) {// 最后还是失败，则显示错误
            // The string is formatted with an empty argument, so any placeholder in the resource
            // is left blank.
            ToastUtils.showMessage(MessageFormat.format(activity.getString(R.string.add_mall_failed), ""));
        }
    }

    /**
     * 跳转到系统的Wi-Fi设置界面
     */
    public static void openWifiSettings(Activity activity) {
        LogUtils.logVerbose("SysViewUtil", "into system wifi setting.");
        try {
            // 先停止查询
            DalterexSDK.getModule(PhoneService.class).netMgr.wifiHandler.scanWifi(false);
            //跳转到wifi列表界面
            Intent wifiSettingsIntent = new Intent();
            // When SystemUtils.isLge() is true, the standard Wi-Fi settings action is tried first.
            // If no activity resolves it, an explicit settings component is used instead.
            if (SystemUtils.isLge()) {
                wifiSettingsIntent.setAction(Settings.ACTION_WIFI_SETTINGS);
                PackageManager manager = MyApplication.getInstance().getPackageManager();
                List<ResolveInfo> infos = manager.queryIntentActivities(wifiSettingsIntent, 0);
                if (infos == null || infos.isEmpty()) {
                    wifiSettingsIntent = new Intent();
                    wifiSettingsIntent.setClassName("com.android.settings",
                            "com.android.settings.wifi.WifiSettings");
                }
                if (activity != null) {
                    // With an activity, this branch starts for result with request code 0. Without
                    // one, the application context is used, which needs NEW_TASK.
                    activity.startActivityForResult(wifiSettingsIntent, 0);
                } else {
                    wifiSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getInstance().startActivity(wifiSettingsIntent);
                }
            } else {
                // Other devices use the PICK_WIFI_NETWORK action string directly.
                wifiSettingsIntent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                if (activity != null)
                    activity.startActivity(wifiSettingsIntent);
                else {
                    wifiSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getInstance().startActivity(wifiSettingsIntent);
                }
            }

        } catch (Exception e) {
            // Failures, including one from the scan call, are only logged, so the caller cannot
            // tell whether the screen opened.
            LogUtils.logErrorException("SysViewUtil", e);
        }
    }
}
