// Stand-in for the TUTK W18 DV tool SDK's device singleton (vendor AAR with native code, not served): no camera is ever found, so it stays disconnected.
package dvtool;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.RelativeLayout;
import com.lanterel.api.DVCtrlApi;
import com.lanterel.api.W18DLToolCallbackListener;
import org.json.JSONArray;
import org.json.JSONObject;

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

    public static Device2 getInstance() {
        return instance;
    }

    public void initTool(Activity activity) {
        initTool(activity.getApplication());
    }

    public void initTool(Application application) {
        if (dvCtrlProvider == null) {
            dvCtrlProvider = new DVCtrlProvider();
        }
    }

    public boolean isDeviceConnected() {
        return false;
    }

    public int updateDevStatus() {
        return ERR_NOT_CONNECTED;
    }

    public void searchDevice() {
        // No camera answers the search.
    }

    public void disConnectDevice() {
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

    public int startVideoStream() {
        return ERR_NOT_CONNECTED;
    }

    public int stopVideoStream() {
        return 0;
    }

    public int deleteDevFile(String fileName) {
        return ERR_NOT_CONNECTED;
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
        public JSONArray getAllSetData() {
            return new JSONArray();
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

    public static class DevInfo {
        public JSONObject getDevInfos() {
            return new JSONObject();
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
