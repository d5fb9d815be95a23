// Stand-in for the TUTK W18 DV tool SDK's device singleton (vendor AAR with native code, not served): searches the camera at the Wi-Fi's gateway (HTTP 8082, "/w18/" requests), reports the search, the stream's start and the camera's status as W18RTNMSG broadcasts, and asks the camera for its info, its settings list and to delete files; video frames, downloads and the file list stay unconnected.
package dvtool;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.widget.RelativeLayout;
import com.lanterel.api.DVCtrlApi;
import com.lanterel.api.W18DLToolCallbackListener;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class Device2 {
    public static final int ERR_NOT_CONNECTED = -1;

    private static final Device2 instance = new Device2();

    public final Settings settings = new Settings();
    public volatile DVCtrlProvider dvCtrlProvider;
    public final Downloader downloader = new Downloader();
    public final DevInfo devInfo = new DevInfo();
    public final FileList fileList = new FileList();
    public final ExtInfoLoader extInfoLoader = new ExtInfoLoader();
    private volatile W18DLToolCallbackListener downloadListener;
    private int ratioWidth = 16;
    private int ratioHeight = 9;
    private volatile Context context;
    private volatile String cameraHost;
    private volatile JSONObject devInfos = new JSONObject();

    public static Device2 getInstance() {
        return instance;
    }

    public void initTool(Activity activity) {
        initTool(activity.getApplication());
    }

    public void initTool(Application application) {
        context = application;
        if (dvCtrlProvider == null) {
            dvCtrlProvider = new DVCtrlProvider();
        }
    }

    public boolean isDeviceConnected() {
        return cameraHost != null;
    }

    /** Asks the connected camera for its status (mode, card); its answer comes as a W18RTNMSG broadcast (0xCF08). */
    public int updateDevStatus() {
        return report("/w18/sdinfo", 0xCF08);
    }

    /** Searches on a thread of its own; the result comes as a W18RTNMSG broadcast (0xCF08 found, 0xCF01 not). */
    public void searchDevice() {
        final Context c = context;
        if (c == null) return;
        new Thread(() -> {
            int ip = ((WifiManager) c.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress();
            String gateway = ip == 0 ? null : Formatter.formatIpAddress((ip & 0x00ffffff) | (1 << 24));
            JSONObject info = gateway == null ? null : request(gateway, "/w18/devinfo");
            if (info != null) {
                devInfos = info;
                cameraHost = gateway;
            }
            Intent msg = new Intent("W18RTNMSG").setPackage(c.getPackageName());
            c.sendBroadcast(msg.putExtra("rtnMsg", "{\"type\":" + (info != null ? 0xCF08 : 0xCF01) + "}"));
        }, "w18-search").start();
    }

    public void disConnectDevice() {
        cameraHost = null;
    }

    /** The camera's JSON answer to a "/w18/" request, or null when no camera is connected or it does not answer. */
    public JSONObject ask(String pathAndQuery) {
        String host = cameraHost;
        return host == null ? null : request(host, pathAndQuery);
    }

    private static JSONObject request(String host, String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + host + ":8082" + pathAndQuery).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(3000);
            if (c.getResponseCode() != 200) return null;
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            }
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    public int initVideoView(Context context, RelativeLayout rootView, int left, int top) {
        return ERR_NOT_CONNECTED;
    }

    public int initVideoView(Context context, RelativeLayout rootView, int left, int top, int ratioLeft, int ratioHeight) {
        changeVideoViewRatio(ratioLeft, ratioHeight);
        return ERR_NOT_CONNECTED;
    }

    public synchronized int changeVideoViewRatio(int ratioWidth, int ratioHeight) {
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
        return 0;
    }

    public synchronized int getRenderViewRatioWidth() {
        return ratioWidth;
    }

    public synchronized int getRenderViewRatioHeight() {
        return ratioHeight;
    }

    public int setClearColor(float red, float green, float blue, float alpha) {
        return 0;
    }

    /** The stream's start is reported when the camera answers (0xD012, a W18RTNMSG broadcast); no frames are drawn. */
    public int startVideoStream() {
        return report("/w18/devinfo", 0xD012);
    }

    /** Sends a request to the connected camera on a thread of its own and broadcasts the event once it answers. */
    private int report(String pathAndQuery, int type) {
        final Context c = context;
        if (c == null || cameraHost == null) return ERR_NOT_CONNECTED;
        new Thread(() -> {
            if (ask(pathAndQuery) != null) {
                c.sendBroadcast(new Intent("W18RTNMSG").setPackage(c.getPackageName()).putExtra("rtnMsg", "{\"type\":" + type + "}"));
            }
        }, "w18-status").start();
        return 0;
    }

    public int stopVideoStream() {
        return 0;
    }

    public int deleteDevFile(String fileName) {
        try {
            JSONObject r = ask("/w18/delete?name=" + URLEncoder.encode(fileName, "UTF-8"));
            return r == null ? ERR_NOT_CONNECTED : r.optInt("ret", -1);
        } catch (java.io.UnsupportedEncodingException e) {
            return ERR_NOT_CONNECTED;
        }
    }

    public int refreshFileData() {
        return ERR_NOT_CONNECTED;
    }

    public int getShotCut() {
        return ERR_NOT_CONNECTED;
    }

    public synchronized int setShotCutSize(int width, int height) {
        return 0;
    }

    public void setDownloadCallbackListener(W18DLToolCallbackListener callback) {
        downloadListener = callback;
    }

    public static class DVCtrlProvider {
        private final DVCtrlApi ctrl = new DVCtrlApi();

        public DVCtrlApi getDVCtrl() {
            return ctrl;
        }
    }

    public static class Settings {
        /** The camera's settings list, empty when no camera is connected. */
        public JSONArray getAllSetData() {
            JSONObject r = getInstance().ask("/w18/settings");
            return r == null ? new JSONArray() : r.optJSONArray("items");
        }

        public JSONObject getSetData(String type) {
            return null;
        }
    }

    public class Downloader {
        /** Without a camera every download fails at once, reported through the listener. */
        public void downloadFile(String fileUrl, String savePath, String fileName) {
            W18DLToolCallbackListener l = downloadListener;
            if (l != null) {
                l.downloadFailRtn(fileName);
            }
        }

        public void downloadCancel() {
        }
    }

    public class DevInfo {
        /** What the camera reported when the search found it. */
        public JSONObject getDevInfos() {
            return devInfos;
        }
    }

    public static class FileList {
        public int getAllFileCount() {
            return 0;
        }

        public JSONArray getAllFilesOrderByTimeDESC() {
            return new JSONArray();
        }

        public JSONArray getFilesOrderByTimeWithLength(int length) {
            return new JSONArray();
        }

        public JSONArray getFilesOrderByTimeIndexAndLength(int startIndex, int endIndex) {
            return new JSONArray();
        }
    }

    public static class ExtInfoLoader {
        public void getFileExtInfos(String filepath, String localPath, String type, String dataType) {
        }

        public void getFileExtInfos(int width, int height, String filepath, String type, String localPath, String dataType) {
        }

        public void getFileExtInfosFileSize(String filepath, String localPath) {
        }

        public int cleanCache() {
            return 0;
        }

        public int stopGetThumbs() {
            return 0;
        }
    }
}
