/*
 * Static helpers for the iCatch router: they build album file models from SDK file entries, fetch
 * and save thumbnails, parse capture times from file names, test device type and recording state,
 * and convert work modes to and from SDK values.
 */
package app.camera.event;

import app.config.OemUtils;

import android.graphics.Bitmap;

import com.evsalor.reliant.customer.type.ICatchFile;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;
import com.dalterex.app.core.custom.impl.soc.icatch.ICatchUtils;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteImage;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.Logger;

import app.util3.ImageUtils;
import app.capability.JieliUtils;
import app.stream.PlaybackClient;
import app.uri.FileUriHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class ICatchHelper {
    public static final String TAG = "ICatchHelper";

    /**
     * Type 1 builds an image model and type 2 a video model; any other type returns null. The
     * creation time always comes from the file name through parseFileTime.
     */
    public static RemoteFile createRemoteFile(ICatchFile iCatchFile, int type, SimpleDateFormat sdf) {
        if (type == 1) {
            RemoteFile rf = new RemoteImage();
            if (!"not set".equals(iCatchFile.getFileDate())) {
                rf.createTime = MigrationHelper.parseDate(iCatchFile.getFileDate());
            }
            rf.fileSize = iCatchFile.getFileSize();
            rf.name = iCatchFile.getFileName();
            rf.remoteUrl = iCatchFile.getFilePath();
            rf.createTime = parseFileTime(rf.name, sdf);
            rf.iCatchFile = iCatchFile;
            return rf;
        } else if (type == 2) {
            RemoteVideo rf = new RemoteVideo();
            rf.fileSize = iCatchFile.getFileSize();
            rf.name = iCatchFile.getFileName();
            rf.remoteUrl = iCatchFile.getFilePath();
            rf.createTime = parseFileTime(rf.name, sdf);
            // Start and end are in seconds: a createTime of 1,700,000,000,000 ms and a duration of
            // 65,400 gives start 1,700,000,000, duration 65 after integer division, and end
            // 1,700,000,065.
            rf.startTime = rf.createTime / 1000;
            rf.duration = (iCatchFile.getFileDuration() / 1000);
            rf.endTime = rf.startTime + rf.duration;
            rf.iCatchFile = iCatchFile;
            return rf;
        }
        return null;
    }


    /**
     * Returns false on each missing piece: no file for the URI, thumbnail downloads not allowed,
     * no playback client, or no usable buffer.
     */
    public static boolean loadThumbnail(String imageUri, RemoteFile remoteFile) {
        Logger.info(TAG, "getStreamFromTUTK imageUri:" + imageUri);
        ICatchFile iCatchFile = FileUriHelper.toFile(imageUri);
        if (iCatchFile == null) {
            Logger.info(TAG, "file is null");
            return false;
        }
        if (!ICatchConnectionManager.getInstance().isAllowDownThumb) {
            Logger.info(TAG, "isAllowDownThumb is false");
            return false;
        }
        PlaybackClient fo = ICatchConnectionManager.getInstance().playbackClient;
        if (fo == null) {
            return false;
        }

        // Images are read in full and decoded with a 200 by 200 target before saving; videos use
        // the SDK thumbnail, falling back to a second call when that is null or empty.
        if (FileUriHelper.isImage(imageUri)) {
            ICatchFrameBuffer buffer = fo.getFileBuffer(iCatchFile);
            if (buffer == null) {
                return false;
            }
            Bitmap scaledThumbnail = ICatchUtils.decodeSampledBitmap(buffer.getBuffer(), 200, 200);
            if (scaledThumbnail == null) {
                return false;
            }
            return ImageUtils.saveBitmap(scaledThumbnail, remoteFile.getThumbnailLocalPath());
        } else if (FileUriHelper.isVideo(imageUri)) {
            ICatchFrameBuffer buffer = fo.getThumbnail(iCatchFile);
            if (buffer == null || buffer.getFrameSize() <= 0) {
                Logger.warn(TAG, "buffer == null  send _LOAD_BITMAP_FAILED 01");
                buffer = fo.getThumbnailFallback(iCatchFile);
            }
            if (buffer == null) {
                return false;
            }
            if (buffer.getFrameSize() <= 0) {
                return false;
            }

            byte[] fileBytes = buffer.getBuffer();
            if (fileBytes == null) return false;

            File bitmap = JieliUtils.saveThumbnailBytes(remoteFile, fileBytes, remoteFile.getThumbnailLocalPath());
            if (bitmap != null)
                return true;
        }
        return false;
    }


    /**
     * Removes underscores, parses the first 14 characters with the given formatter (the router
     * passes yyyyMMddHHmmss), and returns the current time when the name is too short or does not
     * parse.
     */
    public static long parseFileTime(String fileName, SimpleDateFormat sdf) {
        try {
            fileName = fileName.replace("_", "");
            fileName = fileName.substring(0, 14);
            Date date = sdf.parse(fileName);
            return date.getTime();
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
            return System.currentTimeMillis();
        }
    }

    /**
     * True only for devType 8 devices that are not recording or whose snapScreen is not 3.
     */
    public static boolean isSnapNeeded(Device dev) {
        if (dev.devType != 8) {
            return false;
        }
        boolean needSwitch = false;
        if (!dev.recordInfo.isStarted) {
            needSwitch = true;
        } else {
            if (dev.capacity.snapScreen != 3) {
                needSwitch = true;
            }
        }
        return needSwitch;
    }


    /**
     * iCatch cameras (devType 8) report GPS through queryRtsGpsInfo.
     */
    public static boolean supportsGps(Device dev) {
        return dev.devType == 8;
    }

    /**
     * True only for devType 8 devices whose sp is FH or GKUVISION.
     */
    public static boolean isFhOrGkDevice(Device dev) {
        if (dev.devType != 8) {
            return false;
        }
        if (OemUtils.isSpIn(dev, "FH", "GKUVISION")) {
            return true;
        }
        return false;
    }

    /**
     * toSdk maps 0 to 1 and 1 to 2; the reverse maps 1 to 0 and 2 to 1, so those values
     * round-trip. Any other value is returned unchanged.
     */
    public static int convertWorkMode(int mode, boolean toSdk) {
        if (toSdk) {
            if (mode == 0) {
                return 1;
            }
            if (mode == 1) {
                return 2;
            }
        } else {
            if (mode == 1) {
                return 0;
            }
            if (mode == 2) {
                return 1;
            }
        }
        return mode;
    }
}
