/*
 * Fetches a thumbnail for a file stored on the device over HTTP on port 8082 and saves it at the
 * file's thumbnail path, returning whether one was saved. It first tries the device's ready-made
 * thumbnail, and if that fails or is too small, falls back to a frame grabbed from a video or a
 * download of the whole image.
 */
package app.allwin.router;

import app.download3.HttpDownloader;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import app.util3.ImageUtils;

import android.graphics.Bitmap;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.Logger;

import java.io.File;
import java.io.IOException;

public abstract class AllwinThumbnailUtils {

    /**
     * 获取缩略图
     */
    public static boolean downloadThumbnail(Device device, RemoteFile remoteFile) {
        // For a remote path p, the device's thumbnail is requested at p followed by _ths.jpg.
        String url = "http://" + device.ipAddrStr + ":8082" + FileUtils2.toRemotePath(remoteFile.remoteUrl) + "_ths.jpg";
        HttpDownloader downloader = new HttpDownloader();
        File localFile = new File(remoteFile.getThumbnailLocalPath());
        try {
            downloader.downloadBuffered(url, localFile, null, false);
            // A result of 1000 bytes or less counts as unusable and is removed so the fallback
            // writes a fresh file.
            if (localFile.exists() && localFile.length() > 1000) {
                return true;
            } else {
                if (localFile.exists()) {
                    localFile.delete();
                }
            }
        } catch (IOException e) {
            Logger.logErrorException("AllwinUtils", e);
        }
        //网络下载缩略图失败，重新截取
        if (remoteFile.mediaType == 2) {//视频截取
            // Videos of 8000000 bytes or less are not sampled and the method returns false.
            if (remoteFile.fileSize > 8000000L) {
                String videoUrl = "http://" + device.ipAddrStr + ":8082" + remoteFile.remoteUrl;
                Bitmap thumbBmp = ImageUtils.getVideoFrame(videoUrl, 3);
                if (null != thumbBmp) {
                    return ImageUtils.saveBitmap(thumbBmp, remoteFile.getThumbnailLocalPath());
                } else {
                    return false;
                }
            } else {
                Logger.logWarn("AllwinUtils", "file is too small for thumb,size:" + remoteFile.fileSize);
                return false;
            }
        } else if (remoteFile.mediaType == 1) {//图片截取
            // A relative path such as DCIM/a.jpg becomes /DCIM/a.jpg before it is appended to the
            // host and port.
            String remoteUrl = remoteFile.remoteUrl.startsWith("/") ? remoteFile.remoteUrl : "/" + remoteFile.remoteUrl;
            String url1 = "http://" + device.ipAddrStr + ":8082" + remoteUrl;
            try {
                // The full image goes to a separate temp file, so a failed download leaves nothing
                // at the thumbnail path; it is renamed into place only if it passes the same
                // 1000-byte check.
                String thumbPath = remoteFile.getThumbnailLocalPath() + "_tmp.jpg";
                File thumbFile = new File(thumbPath);//缩略图太小，重新截取
                downloader.downloadBuffered(url1, thumbFile, null, false);
                if (thumbFile.exists() && thumbFile.length() > 1000) {
                    FileUtils2.renameFile(thumbPath, remoteFile.getThumbnailLocalPath());
                    return true;
                } else {
                    if (thumbFile.exists()) {
                        thumbFile.delete();
                    }
                    return false;
                }
            } catch (IOException e) {
                return false;
            }
        } else {
            return false;
        }
    }


}
