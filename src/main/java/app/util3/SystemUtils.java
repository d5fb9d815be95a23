/*
 * Static device and screen helpers: switching the SDK's NetworkMgr between networks, reading the
 * Wi-Fi IPv4 address and a derived gateway, display size, package checks, manufacturer tests, a
 * location conversion and status-bar styling. The Wi-Fi readers chain: getLocalIpAddress and
 * getGatewayAddress try WifiManager first and fall back to getWifiHostAddress, which scans
 * ConnectivityManager networks on API 29 and later. The status-bar helpers chain the other way,
 * from setLightStatusBar into setStatusBarTheme into setStatusBarStyle, each one narrowing the
 * arguments. No state is held here; network binding state lives in the NetworkMgr from
 * PhoneService.
 */
package app.util3;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.TransportInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.NetworkMgr;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.OsUtils;

import app.config.OemUtils;
import app.location5.GmsChecker;
import exif.GpsFix;

import java.net.InetAddress;
import java.util.Locale;

public abstract class SystemUtils {
    public static void unbindDevNetwork() {
        NetworkMgr networkMgr = DalterexSDK.getModule(PhoneService.class).netMgr;
        // Switches only when the device network is currently bound, so a repeated call asks
        // NetworkMgr nothing; bindDevNetwork below does the reverse.
        if (networkMgr.isBindDevNetwork()) {
            networkMgr.switchToPriorityNetwork(false);
        }
    }

    public static void bindDevNetwork() {
        NetworkMgr networkMgr = DalterexSDK.getModule(PhoneService.class).netMgr;
        if (!networkMgr.isBindDevNetwork()) {
            networkMgr.switchToPriorityNetwork(true);
        }
    }

    public static String getWifiHostAddress(Context context){
        // Below API 29 no network is examined and the result is null.
        if (Build.VERSION.SDK_INT>=29) {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] networks = connManager.getAllNetworks();
            for (Network network : networks) {
                NetworkCapabilities ncs = connManager.getNetworkCapabilities(network);
                if (ncs != null && ncs.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    TransportInfo info = ncs.getTransportInfo();
                    if (info instanceof WifiInfo) {
                        WifiInfo wifiInfo = (WifiInfo) info;
                        // getIpAddress packs the IPv4 address with the first octet in the low
                        // byte, so the shifts unpack it from low to high: 0x0101A8C0 gives bytes
                        // C0, A8, 01, 01, which is 192.168.1.1.
                        int ip = wifiInfo.getIpAddress();
                        byte[] ipAddress = new byte[4];
                        ipAddress[0] = (byte) (ip & 0xFF);
                        ipAddress[1] = (byte) ((ip >> 8) & 0xFF);
                        ipAddress[2] = (byte) ((ip >> 16) & 0xFF);
                        ipAddress[3] = (byte) ((ip >> 24) & 0xFF);
                        try {
                            String host = InetAddress.getByAddress(ipAddress).getHostAddress();
                            if (!TextUtils.isEmpty(host) && !host.startsWith("0.0")) {
                                return host;
                            }
                        } catch (Exception e){
                            // A conversion failure ends the whole search with null instead of
                            // trying later networks.
                            Logger.logErrorException("SystemUtils", e);
                            return null;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Falls back to the network scan in getWifiHostAddress when the connection info is null, empty
     * or starts with 0.0; the result may still be null.
     */
    public static String getLocalIpAddress(Context context){
        WifiManager manager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        if (info != null) {
            String ip = Formatter.formatIpAddress(info.getIpAddress());
            if (!TextUtils.isEmpty(ip) && !ip.startsWith("0.0")) {
                return ip;
            }
        }
        return getWifiHostAddress(context);
    }

    public static DisplayMetrics getRealDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // Only widthPixels and heightPixels are set, from the display's real size, and density and
        // the other fields are left unfilled; older versions return the Resources metrics instead.
        if(OsUtils.isJelly_Bean_Mr1OrLater()) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            android.graphics.Point outPoint = new android.graphics.Point();
            display.getRealSize(outPoint);
            dm.widthPixels = outPoint.x;
            dm.heightPixels = outPoint.y;
        } else {
            dm = context.getResources().getDisplayMetrics();
        }

        return dm;
    }

    /**
     * Reads this context's own package name back through PackageManager; any exception is printed
     * and yields null.
     */
    public static synchronized String getAppPackageName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getGatewayAddress(Context context){
        WifiManager manager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        if (info != null) {
            String ip = Formatter.formatIpAddress(info.getIpAddress());
            if (!StringUtils.isBlank(ip)) {
                Logger.logVerbose("SystemUtils", "app ip1:" + ip);
                if (!ip.startsWith("0.0")) {
                    return ip.substring(0, ip.lastIndexOf('.')) + ".1";
                }
            }
        }
        String ip = getWifiHostAddress(context);
        if (!StringUtils.isBlank(ip)) {
            Logger.logVerbose("SystemUtils", "app ip2:" + ip);
            if (!ip.startsWith("0.0")) {
                return ip.substring(0, ip.lastIndexOf('.')) + ".1";
            }
        }
        return null;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            // Any exception from getPackageInfo, such as the name-not-found case, leaves installed
            // false.
            installed = packageInfo != null;
        } catch (Exception e) {
        }

        return installed;
    }

    public static boolean isDarkMode(Context context){
        // Masking uiMode to its night bits keeps the other mode bits out of the comparison.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isHonor() {
        String manufacturer = Build.MANUFACTURER;
        // Matches when either the manufacturer or the brand contains the token; of the other
        // vendor checks, only isRedmi also tests the brand.
        if (!TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase(Locale.ENGLISH).contains("honor")) {
            return true;
        }
        String brand = Build.BRAND;
        return !TextUtils.isEmpty(brand) && brand.toLowerCase(Locale.ENGLISH).contains("honor");
    }

    public static boolean isHuawei() {
        String manufacturer = Build.MANUFACTURER;
        return !TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase(Locale.ENGLISH).contains("huawei");
    }

    /**
     * 判断是否使用百度地图
     */
    public static boolean shouldUseBaiduMap() {
        // Without GmsChecker availability the answer is always true; with it, the answer is true
        // only when the locale string starts with zh_CN, e.g. zh_CN gives true and zh_TW or en_US
        // gives false.
        if (GmsChecker.isAvailable(DalterexSDK.getContext())) {
            Logger.logVerbose("SystemUtils", "map： has gms ok.");
            return ConfigMgr.appInfo.curLocale.toString().startsWith("zh_CN");
        }
        return true;
    }

    public static boolean isMainThread(){
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isLge() {
        String manufacturer = Build.MANUFACTURER;
        return !TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase(Locale.ENGLISH).contains("lge");
    }

    public static boolean isOnePlus() {
        String manufacturer = Build.MANUFACTURER;
        return !TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase(Locale.ENGLISH).contains("oneplus");
    }

    public static boolean isOppo() {
        String manufacturer = Build.MANUFACTURER;
        return !TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase(Locale.ENGLISH).contains("oppo");
    }

    public static boolean isRedmi() {
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        // Both the manufacturer token and the brand token must match; a device matching only the
        // manufacturer gives false here but true in isXiaomi.
        return !TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase(Locale.ENGLISH).contains("xiaomi")
                && !TextUtils.isEmpty(brand) && brand.toLowerCase(Locale.ENGLISH).contains("redmi");
    }

    public static boolean isAutoRotateEnabled(Context context) {
        int mode;
        try {
            // Any nonzero setting value counts as enabled, and a missing setting is treated as
            // off.
            mode = Settings.System.getInt(
                    context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            // Default to don't rotate.
            e.printStackTrace();
            return false;
        }
        return (mode != 0);
    }

    public static boolean isVivo() {
        String manufacturer = Build.MANUFACTURER;
        return !TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase(Locale.ENGLISH).contains("vivo");
    }

    public static boolean isXiaomi() {
        String manufacturer = Build.MANUFACTURER;
        return !TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase(Locale.ENGLISH).contains("xiaomi");
    }

    public static GpsFix toLocationInfo(Location location) {
        // The location must be non-null because its getters are called directly.
        GpsFix fix = new GpsFix();
        fix.timeMillis = location.getTime();
        fix.latLng = new VLatlng(location.getLatitude(), location.getLongitude(), 0);
        // Converts metres per second to km/h with the factor 3.6, e.g. 10 m/s becomes 36; altitude
        // is narrowed from double to float.
        fix.speed = location.getSpeed() * 3.6f;
        fix.altitude = (float) location.getAltitude();
        return fix;
    }

    public static void requestNetwork() {
        DalterexSDK.getModule(PhoneService.class).netMgr.requestNetwork();
    }

    /**
     * set status bar color.
     */
    public static void setStatusBarStyle(Activity activity, int statusBarColor, boolean lightMode) {
        Window window = activity.getWindow();
        //清除全屏标志
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The flag set starts empty on each call, so light-bar flags from an earlier call are
        // dropped when lightMode is false.
        int flag = 0;
        //设置状态栏字体的颜色
        if (lightMode) {
            //设置状态栏为亮色模式就是字体的颜色为黑色
            flag = flag | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }

        // The light navigation-bar flag needs API 26, so older versions get only the light status
        // bar.
        if (lightMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //8.0以上导航栏也设置为亮色模式
            flag = flag | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        // setSystemUiVisibility replaces the whole visibility value; the two layout flags let
        // content draw under the status and navigation bars, and they are set whether or not
        // lightMode is true.
        window.getDecorView().setSystemUiVisibility(flag |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        //设置状态栏背景色
        window.setStatusBarColor(statusBarColor);
    }

    public static void setStatusBarTheme(Activity activity, int statusBarColor, boolean lightMode) {
        // Night mode can only turn a requested light bar off, except in the onguard app mode; a
        // false lightMode is passed on unchanged.
        if (lightMode) {
            lightMode = !SystemUtils.isDarkMode(activity)
                    || OemUtils.isAppMode(AppMode.onguard);
        }
        setStatusBarStyle(activity, statusBarColor, lightMode);
    }


    /**
     * @param darkText 是否让文字颜色变黑
     */
    public static void setLightStatusBar(Activity activity, boolean darkText) {
        // Colour 0 is fully transparent as an ARGB int, so the status bar shows the content drawn
        // beneath it.
        setStatusBarTheme(activity, 0, darkText);
    }
}
