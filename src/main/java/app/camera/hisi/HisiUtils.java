/*
 * Static helpers for devices reached over HTTP. They decide whether a device is special or needs
 * photos downloaded, and turn language codes into display names. They fetch a thumbnail by trying
 * a .THM file and then, for media type 1, the full picture. They also find a string in an array
 * and send a one-way CGI GET request on port 80.
 */
package app.camera.hisi;

import app.download3.HttpDownloader;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import app.util3.StringUtils;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.Device2;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.ParseUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.Locale;

public abstract class HisiUtils {

    /**
     * Callers append a type or parameters to these paths, and sendCgiRequest puts /cgi-bin/hisnet/
     * in front of them.
     */
    public static final String COMM_PARAM_CAPABILITY_PATH = "commparamcapability.cgi?&-type=";
    public static final String COMM_PARAM_VALUE_QUERY_PATH = "getcommparam.cgi?&-type=";
    public static final String COMM_PARAM_VALUE_SET_PATH = "setcommparam.cgi?";

    /**
     * True when brand and model are both non-blank and match a listed pair (case-sensitive), or
     * when sp matches the listed value ignoring case.
     */
    public static boolean isSpecialDevice(Device dev) {
        if (!StringUtils.isBlank(dev.brand) && !StringUtils.isBlank(dev.model)) {
            if (dev.brand.equals("WJC") && (dev.model.equals("X1") || dev.model.equals("2950"))) {
                return true;
            }
        }

        if ("HUIYING".equalsIgnoreCase(dev.sp)) {
            return true;
        }
        return false;
    }

    /**
     * Returns an array of the same length and order. zh_CN and zh_TW get fixed names; any other
     * code uses its first two characters as a language shown in that language, so "fr_FR" gives
     * French written in French, then passed through formatName.
     */
    public static String[] toDisplayNames(String[] source) {
        String[] displayNames = new String[source.length];
        for (int i = 0; i < source.length; i++) {
            final String src1 = source[i];
            String zhname;
            if ("zh_CN".equals(src1)) {
                zhname = "\u7b80\u4f53\u4e2d\u6587";
            } else if ("zh_TW".equals(src1)) {
                zhname = "\u7e41\u9ad4\u4e2d\u6587";
            } else {
                // create language
                Locale temp = new Locale(src1.substring(0, 2));
                // get language name
                zhname = temp.getDisplayName(temp);
                zhname = ParseUtils.formatName(zhname);
            }

            displayNames[i] = zhname;
        }
        return displayNames;
    }


    public static boolean downloadThumbnail(Device dev, RemoteFile rf) {
        // Takes the remote path with its extension removed by removeExtension and appends .THM,
        // giving the thumbnail path on the device.
        String suffix = FileUtils2.removeExtension(rf.remoteUrl);
        suffix += ".THM";
        final String thumbnailUrl = "http://" + dev.ipAddrStr + "/" + suffix;
        final HttpDownloader downloader = new HttpDownloader();
        downloader.keepAlive = true;
        try {
            final File thumbnailTempFile = new File(rf.getThumbnailLocalPath());
            downloader.downloadBuffered(thumbnailUrl, thumbnailTempFile, null, false);
            // A file of 1000 bytes or less counts as a failed download and is deleted, so a small
            // error reply is never kept as a thumbnail.
            if (thumbnailTempFile.exists() && thumbnailTempFile
                    .length() > 1000L) {
                return true;
            } else {
                if (thumbnailTempFile.exists()) {
                    thumbnailTempFile.delete();
                }
            }
        } catch (IOException exp) {
            LogUtils.logErrorException("HisiUtils", exp);
        }

        // Only media type 1 falls back to downloading the full picture as the thumbnail.
        if (rf.mediaType == 1) {
            String uri = "";
            // Adds a leading slash when missing: "a.jpg" becomes "/a.jpg", while "/a.jpg" stays as
            // is.
            if (rf.remoteUrl.startsWith("/")) {
                uri = rf.remoteUrl;
            } else {
                uri = "/" + rf.remoteUrl;
            }
            final String pictureUrl = "http://" + dev.ipAddrStr + uri;
            try {
                // Downloads to a _tmp.jpg path and renames it only after the size check passes, so
                // an incomplete picture never sits at the thumbnail path.
                final String thumbnailTemp = rf.getThumbnailLocalPath() + "_tmp.jpg";
                final File thumbnailTempFile = new File(thumbnailTemp);
                downloader.downloadBuffered(pictureUrl, thumbnailTempFile, null, false);
                if (thumbnailTempFile.exists() && thumbnailTempFile
                        .length() > 1000L) {
                    FileUtils2.renameFile(thumbnailTemp, rf.getThumbnailLocalPath());
                    return true;
                } else {
                    if (thumbnailTempFile.exists()) {
                        thumbnailTempFile.delete();
                    }
                }
            } catch (IOException exp) {
                LogUtils.logErrorException("HisiUtils", exp);
            }
        }
        return false;
    }

    /**
     * Returns the index of the first exact match, or -1 for a null or empty array, a blank target
     * or no match.
     */
    public static int indexOf(String[] arr, String target) {
        if (arr != null && arr.length > 0 && !StringUtils.isBlank(target)) {
            for (int i = 0; i < arr.length; i++) {
                if (target.equals(arr[i])) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * True only for HiSilicon API devices that do not allow photos directly and are not special
     * devices.
     */
    public static boolean shouldDownloadPhoto(Device dev) {
        if (dev.isHisiAllowPhotoDirectly) {
            return false;
        }

        if (dev.devApiType == Device2.DEV_API_TYPE_HISILICON) {
            return !isSpecialDevice(dev);
        }

        return false;
    }

    /**
     * Writes a raw HTTP/1.1 GET and closes without reading any reply. Errors are logged and never
     * thrown, so callers cannot tell whether the request arrived.
     */
    public static void sendCgiRequest(final String cgiPath, final String deviceIp) {
        LogUtils.logDebug("HisiUtils", "strUrl = " + cgiPath);
        Socket socket = null;
        OutputStream os = null;
        try {
            socket = new Socket(deviceIp, 80);
            // The 6 second timeout only affects reads, which this method never makes.
            socket.setSoTimeout(6000);
            os = socket.getOutputStream();
            String host = "Host: " + deviceIp + "\r\n";
            String get = "GET /cgi-bin/hisnet/" + cgiPath + " HTTP/1.1\r\n" +
                    host + "Connection: Keep-Alive\r\n" + "User-Agent: HiCamera\r\n\r\n";
            final byte[] byteGet = get.getBytes(Charset.defaultCharset());
            os.write(byteGet);
        } catch (UnknownHostException e) {
            LogUtils.logErrorThrowable("HisiUtils", "strUrl = UnknownHostException", e);
        } catch (IOException e) {
            LogUtils.logErrorThrowable("HisiUtils", "strUrl = IOException", e);
        } finally {
            IoUtils.closeQuietly(socket);
            IoUtils.closeQuietly(os);
        }
    }

}
