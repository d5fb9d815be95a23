/*
 * Fetches a thumbnail for a remote camera file into its local thumbnail path and reports whether
 * one was saved. Videos first try a companion .thm file. If that file is missing or too small, a
 * frame is grabbed from the video itself, provided the video is large enough. Images are
 * downloaded whole and used as their own thumbnail. Any other media type returns false.
 */
package app.tutk;

import app.download3.HttpDownloader;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import app.util3.ImageUtils;

import android.graphics.Bitmap;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.LogUtils;

import java.io.File;
import java.io.IOException;

public abstract class TutkThumbnailUtils {

    public static boolean fetchThumbnail(Device d, RemoteFile f) {
        HttpDownloader downloader = new HttpDownloader();
        if(f.mediaType == 2) { //为视频文件下载缩略图
            final String url = "http://" + d.ipAddrStr + ":8082" + FileUtils2.removeExtension(f.remoteUrl) + ".thm";
            File downloadFile =  new File(f.getThumbnailLocalPath());
            try {
                downloader.downloadBuffered(url, downloadFile, null, false);
                // A download of 1000 bytes or less counts as a failure and is deleted, so no
                // truncated thumbnail is left behind.
                if(downloadFile.exists() && downloadFile.length() > 1000) {
                    return true;
                }
                if(downloadFile.exists()) {
                    downloadFile.delete();
                }
                //下载缩略图失败
            } catch (IOException ignored) {
                LogUtils.logErrorException("TutkUtils", ignored);
            }
            // Frame extraction is tried only above 8000000 bytes. It reads the video over HTTP,
            // passing 3 to getVideoFrame.
            if(f.fileSize > 8000000) {
                Bitmap bmp = ImageUtils.getVideoFrame("http://" + d.ipAddrStr + ":8082"  + f.remoteUrl, 3);
                if(bmp != null) {
                    return ImageUtils.saveBitmap(bmp, f.getThumbnailLocalPath());
                }
            } else {
                LogUtils.logWarn("TutkUtils", "file is too small for thumb,size:" + f.fileSize);
            }
        } else if(f.mediaType == 1) {
            String remoteUrl = f.remoteUrl;
            // Adds a leading slash so the path joins the port cleanly; for example, a/b.jpg
            // becomes /a/b.jpg.
            if(remoteUrl.startsWith("/") == false) {
                remoteUrl = "/" + remoteUrl;
            }
            final String url = "http://" + d.ipAddrStr + ":8082" + remoteUrl;
            try {
                // Downloading to a _tmp.jpg name and renaming only after the size check keeps a
                // partial download from appearing under the thumbnail path.
                String thumbPath = f.getThumbnailLocalPath() + "_tmp." + "jpg";
                File downloadFile =  new File(thumbPath);

                downloader.downloadBuffered(url, downloadFile, null,  false);
                if(downloadFile.exists() && downloadFile.length()  > 1000) {
                    FileUtils2.renameFile(thumbPath, f.getThumbnailLocalPath());
                    return true;
                }
                if(downloadFile.exists()) {
                    downloadFile.delete();
                }

            } catch (IOException ignored) { }
        }
        return false;
    }
}
