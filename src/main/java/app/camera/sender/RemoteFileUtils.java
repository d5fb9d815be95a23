package app.camera.sender;

import app.config.OemUtils;
import app.detect.FileQuery;
import app.download3.HttpDownloader;
import app.menu.CameraMenuConfig;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import app.util3.StringUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * MStar camera utility methods.
 * Handles thumbnail download with a fallback URL, app-mode checks, and file filtering.
 *
 */
public abstract class RemoteFileUtils {

    /**
     * Pairs every name with the same MAC. Each element of fileNames must be a String, or the cast
     * throws ClassCastException.
     */
    public static List buildEntries(Collection fileNames, String deviceMac) {
        List entries = new ArrayList();
        for (Object name : fileNames) {
            entries.add(new FileQuery(deviceMac, (String) name));
        }
        return entries;
    }

    /**
     * Downloads thumbnail with primary and fallback URL strategy.
     */
    public static boolean downloadThumbnail(Device device, RemoteFile remoteFile) {
        // The cast throws ClassCastException if the device menu is not a CameraMenuConfig.
        CameraMenuConfig cfg = (CameraMenuConfig) device.cmdMap;
        String thumbnailPath = cfg.getThumbnailUrl(remoteFile, device);

        // For mediaType 1 the remote file URL itself is downloaded as the thumbnail. Every other
        // type uses the path the menu config builds.
        String albumPath = remoteFile.mediaType == 1
                ? remoteFile.remoteUrl : thumbnailPath;
        String thumbnailUrl = "http://" + device.ipAddrStr + albumPath;

        HttpDownloader downloader = new HttpDownloader();
        try {
            // Keep-alive is used only for APICAL devices.
            downloader.keepAlive = OemUtils.isSpIn(device, "APICAL");
            File localFile = new File(remoteFile.getThumbnailLocalPath());
            downloader.downloadBuffered(thumbnailUrl, localFile, null, false);
            // A file of 1000 bytes or fewer counts as a failed download and is deleted, so no stub
            // image is kept.
            if (localFile.exists() && localFile.length() > 1000L) {
                return true;
            }
            if (localFile.exists()) {
                localFile.delete();
            }
        } catch (IOException e) {
            LogUtils.logErrorException("MStarUtils", e);
        }

        // Only mediaType 1 gets a second attempt. The mediaType 2 test is already covered by the
        // != 1 test.
        if (remoteFile.mediaType == 2
                || remoteFile.mediaType != 1) {
            return false;
        }

        // Fallback: try with "/" prefix and _tmp.jpg suffix
        String url2 = remoteFile.remoteUrl;
        if (!url2.startsWith("/")) {
            url2 = "/" + url2;
        }
        String downloadUrl = "http://" + device.ipAddrStr + url2;

        try {
            String localPath = remoteFile.getThumbnailLocalPath();
            // The download goes to a temporary name and is moved into place only once it passes
            // the size check. A partial file then never sits at the real thumbnail path.
            String tempPath = localPath + "_tmp.jpg";
            File tempFile = new File(tempPath);
            downloader.downloadBuffered(downloadUrl, tempFile, null, false);
            if (tempFile.exists() && tempFile.length() > 1000L) {
                FileUtils2.renameFile(tempPath, remoteFile.getThumbnailLocalPath());
                return true;
            }
            if (tempFile.exists()) {
                tempFile.delete();
            }
        } catch (IOException e) {
            // ignored; no thumbnail is reported
        }
        return false;
    }

    public static void removeApiEntry(Map configMap, AbsApi api) {
        configMap.remove(api.name());
    }

    /**
     * Case-insensitive match on the markers "_T.", "[P" and "PARKING". A null or blank name
     * returns false.
     */
    public static boolean isParkingVideo(String fileName) {
        if (!StringUtils.isBlank(fileName)) {
            // Locale.ENGLISH keeps upper-casing the same whatever the device locale.
            String upper = fileName.toUpperCase(Locale.ENGLISH);
            if (upper.contains("_T.") || upper.contains("[P")
                    || upper.contains("PARKING")) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only for devType 2 while the app runs in one of the listed app modes.
     */
    public static boolean isSpecialAppModeDevice(Device device) {
        return device.devType == 2
                && OemUtils.isAppMode(AppMode.kycam2, AppMode.Viidure, AppMode.theta,
                        AppMode.xbhk, AppMode.sargo, AppMode.skycamm, AppMode.kaedear,
                        AppMode.finalcamx);
    }

    /**
     * Whether the camera pushes its status datagrams (SD card, GPS, stream, lock, audio) to the
     * app's UDP port: every MStar camera except the special LING_DU variant and the excluded
     * BOTAI and Yeestek firmwares.
     */
    public static boolean supportsUdpEvents(Device device) {
        return isNotSpecialSpDevice(device) && isNotExcludedSp(device);
    }

    /**
     * Checks if the device is not the special SP variant.
     */
    public static boolean isNotSpecialSpDevice(Device device) {
        return !OemUtils.isSpIn(device, "LING_DU");
    }

    /**
     * Checks that the device's SP is not one of the excluded vendors.
     */
    public static boolean isNotExcludedSp(Device device) {
        return !"BOTAI".equalsIgnoreCase(device.sp) && !"Yeestek".equalsIgnoreCase(device.sp);
    }
}
