/*
 * Downloads video and picture thumbnails from a device over HTTP into each file's local thumbnail
 * path. Each download first goes to a "_tmp.jpg" file and is renamed into place only if it is
 * larger than a size threshold, so a short or empty response never replaces the thumbnail.
 * downloadThumbnail prefers the device's getthumbnail endpoint and uses the direct-URL path for
 * mediaType 1 on XM devices or after an IOException. requiresPaging decides from the SoC name or a
 * device parameter.
 */
package app.device;

import com.dalterex.libs.comnutils.utils.FileUtils2;

import app.download3.HttpDownloader;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.Logger;

import java.io.File;
import java.io.IOException;

/**
 * 视频缩略图工具类
 */
public abstract class ThumbnailUtils2 {
    public static final int FORMAT_DURATION_MAX = 70;

    /**
     * 老版本，更换url结构组装
     */
    public static boolean downloadThumbnailWith(HttpDownloader downloader, Device device, RemoteFile remoteFile) {
        String url = remoteFile.remoteUrl;
        if(!url.startsWith("/")) {
            url = "/" + url;
        }
        url = "http://" + device.ipAddrStr + url;
        try {
            String tmpThumb = remoteFile.getThumbnailLocalPath()+"_tmp.jpg";
            File localTmp = new File(tmpThumb);
            downloader.downloadBuffered(url, localTmp, null, false);
            // This path requires more than 1000 bytes. A smaller result is deleted and false is
            // returned, leaving any existing thumbnail untouched.
            if(localTmp.exists() && localTmp.length()>1000) {
                FileUtils2.renameFile(tmpThumb, remoteFile.getThumbnailLocalPath());
                return true;
            } else{
                if(localTmp.exists()) {
                    localTmp.delete();
                }
            }
        } catch (IOException e) {
            // An IOException is only logged; the method then returns false.
            Logger.logVerbose("DalterexUtils", e.getMessage());
        }
        return false;
    }

    public static boolean downloadThumbnail(Device camera, RemoteFile remoteFile) {
        HttpDownloader downloader = new HttpDownloader();
        // mediaType 1 on an "XM" device skips the endpoint and goes straight to the direct-URL
        // download.
        if(remoteFile.mediaType==1 && "XM".equals(camera.soc)) {
            return downloadThumbnailWith(downloader, camera, remoteFile);
        }
        try {
            // remoteUrl is appended to the query string as it stands.
            String url = "http://" + camera.ipAddrStr + "/app/getthumbnail?file=" + remoteFile.remoteUrl;
            String tmpThumb = remoteFile.getThumbnailLocalPath()+"_tmp.jpg";
            File localTmp = new File(tmpThumb);
            downloader.downloadBuffered(url, localTmp, null, false);
            // The endpoint result only needs more than 100 bytes, a lower threshold than the
            // direct-URL path.
            if(localTmp.exists() && localTmp.length()>100) {
                FileUtils2.renameFile(tmpThumb, remoteFile.getThumbnailLocalPath());
                return true;
            } else{
                if(localTmp.exists()) {
                    localTmp.delete();
                }
            }
        } catch (IOException e) {
            // 兼容老的图片缩略图模式
            Logger.logError("DalterexUtils", e.getMessage());
            // Only mediaType 1 gets a second attempt through the direct URL after an exception;
            // other types return false.
            if(remoteFile.mediaType==1) {
                return downloadThumbnailWith(downloader, camera, remoteFile);
            }
        }
        return false;
    }

    public static boolean requiresPaging(Device device) {
        // device.params is read only when none of the four SoC names match.
        return "eeasytech".equals(device.soc) || "lombotech".equals(device.soc)
                || "iCatch".equals(device.soc) || "sigmastar".equals(device.soc)
                || device.params.needPaging
                ;
    }
}
