/*
 * Builds file path strings by joining StorageMgr directory prefixes with generated names for
 * temporary media, snapshots, track logs and device data. Most names are made unique by
 * System.currentTimeMillis() or a formatted timestamp, so two calls in the same millisecond, or
 * the same second for the second-resolution ones, return the same path. Both SimpleDateFormat
 * instances are static and shared by every caller. The track methods encode the start time and the
 * duration in seconds into the name. Nothing here creates files or directories.
 */
package app.util3;

import android.text.TextUtils;

import com.dalterex.libs.comnutils.utils.FileUtils2;

import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.netdev.model.DevTrack;

import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class PathUtils {
    /**
     * Fourteen digits from year down to second, in the default time zone.
     */
    public static final SimpleDateFormat compactTimestampFormat;
    /**
     * Ends with a Z offset such as +0800 after the seconds.
     */
    public static final SimpleDateFormat dateTimeFormat;

    static {
        // The English locale keeps the formatted digits and symbols independent of the device
        // language.
        Locale locale = Locale.ENGLISH;
        compactTimestampFormat = new SimpleDateFormat("yyyyMMddHHmmss", locale);
        dateTimeFormat = new SimpleDateFormat("yyyy-MMdd-HHmmssZ", locale);
    }

    public static String createTempJpgPath() {
        return StorageMgr.TEMP_CACHE_FILE_PATH + System.currentTimeMillis() + ".jpg";
    }

    /**
     * The extension is whatever FileUtils2.getExtension returns for sourcePath, joined after a
     * dot.
     */
    public static String createTempVideoPath(String sourcePath) {
        return StorageMgr.TEMP_CACHE_FILE_VIDEO_PATH + System.currentTimeMillis() + "." + FileUtils2.getExtension(sourcePath);
    }

    public static String getAlgFilePath(String deviceId) {
        return StorageMgr.USER_ALG_PATH + FileUtils2.toFileName(deviceId) + ".ALG";
    }

    public static String createSnapshotPath(String uuid) {
        // The uuid follows the timestamp directly, with no separator between them.
        return StorageMgr.USER_IMG_PATH + compactTimestampFormat.format(Long.valueOf(System.currentTimeMillis())) + uuid + "_snap.jpg";
    }

    public static String newTempPngPath() {
        return StorageMgr.TEMP_CACHE_FILE_PATH + System.currentTimeMillis() + ".png";
    }

    public static String newTempMp4Path() {
        return StorageMgr.TEMP_CACHE_FILE_VIDEO_PATH + System.currentTimeMillis() + ".mp4";
    }

    public static String getGpsTrackFilePath(Device device) {
        // A null device or an empty devUuid gives the single name GPSDataFile_.TXT, which all such
        // devices share.
        if (device == null || TextUtils.isEmpty(device.devUuid)) {
            return StorageMgr.USER_TRACK_PATH + "GPSDataFile_.TXT";
        }
        return StorageMgr.USER_TRACK_PATH + "GPSDataFile_" + device.devUuid + ".TXT";
    }

    public static String getEdogTrackFilePath(Device device, DevTrack track) {
        // A negative startTime yields an empty string instead of a path.
        if (track.startTime < 0) {
            return "";
        }
        // 轨迹时长（秒）
        int duration = (int) ((track.endTime - track.startTime) / 1000);
        // Duration is truncated to whole seconds: a track from 1000 ms to 62500 ms gives 61, so
        // the name ends in _61.TXT. When devUuid is present it is inserted after EDOG_.
        if (TextUtils.isEmpty(device.devUuid)) {
            return StorageMgr.USER_TRACK_PATH + "EDOG_" + compactTimestampFormat.format(Long.valueOf(track.startTime)) + "_" + duration + ".TXT";
        }
        return StorageMgr.USER_TRACK_PATH + "EDOG_" + device.devUuid + "_" + compactTimestampFormat.format(Long.valueOf(track.startTime)) + "_" + duration + ".TXT";
    }

    public static String getPTrackFilePath(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            // Uses the current time rather than a track start, so the name changes with each
            // second of calling.
            return StorageMgr.USER_TRACK_PATH + "PTrack_" + compactTimestampFormat.format(Long.valueOf(System.currentTimeMillis())) + ".TXT";
        }
        return StorageMgr.USER_TRACK_PATH + "PTrack_" + uuid + "_" + compactTimestampFormat.format(Long.valueOf(System.currentTimeMillis())) + ".TXT";
    }

    public static String createTempVideoPathWithSuffix(String suffix) {
        return StorageMgr.TEMP_CACHE_FILE_VIDEO_PATH + System.currentTimeMillis() + suffix;
    }

    public static String createUserSnapPath() {
        // Uses dateTimeFormat, so the name holds dashes and a zone offset before _snap.jpg.
        return StorageMgr.USER_IMG_PATH + dateTimeFormat.format(Long.valueOf(System.currentTimeMillis())) + "_snap.jpg";
    }

    public static String getDTrackFilePath(String deviceUuid, DevTrack devTrack) {
        if (devTrack.startTime < 0) {
            return "";
        }
        // 轨迹时长（秒）
        int duration = (int) ((devTrack.endTime - devTrack.startTime) / 1000);
        if (TextUtils.isEmpty(deviceUuid)) {
            return StorageMgr.USER_TRACK_PATH + "DTrack_" + compactTimestampFormat.format(Long.valueOf(devTrack.startTime)) + "_" + duration + ".TXT";
        }
        // Underscores are dropped from the uuid, so "ab_cd" becomes "abcd" and the name keeps
        // exactly three underscore-separated fields after DTrack.
        String strippedUuid = deviceUuid.replace("_", "");
        return StorageMgr.USER_TRACK_PATH + "DTrack_" + strippedUuid + "_" + compactTimestampFormat.format(Long.valueOf(devTrack.startTime)) + "_" + duration + ".TXT";
    }

    public static String createAiRecognizePicPath() {
        return StorageMgr.DEV_AI_RECOGNIZE_PATH + System.currentTimeMillis() + ".jpg";
    }

    public static String createTempCropPath() {
        // Uses second resolution, so two calls in the same second share one path.
        return StorageMgr.TEMP_CACHE_FILE_PATH + "temp_crop_" + (System.currentTimeMillis() / 1000) + ".jpg";
    }

    public static String getTrackShareGpxPath() {
        // Fixed names: every caller gets the same GPX or KML path.
        return StorageMgr.TEMP_CACHE_FILE_PATH + "TrackShare.gpx";
    }

    public static String getTrackShareKmlPath() {
        return StorageMgr.TEMP_CACHE_FILE_PATH + "TrackShare.kml";
    }

    public static String createSnapshotPicPath(String str) {
        // The same str always maps to the same path. hashCode can be negative, which puts a minus
        // sign in the name, and different strings can collide.
        return StorageMgr.TEMP_CACHE_FILE_PATH + "temp_snapshot_pic_" + str.hashCode() + ".jpg";
    }

    public static String getShareSnapshotPicPath() {
        return StorageMgr.TEMP_CACHE_FILE_PATH + "share_snapshot_pic.jpg";
    }

    public static String newCachePngPath() {
        return StorageMgr.TEMP_CACHE_FILE_PATH + System.currentTimeMillis() + ".png";
    }

    public static String getVoiceCommandFilePath(String devUuid) {
        // devUuid is used as given, whereas getAlgFilePath passes its id through
        // FileUtils2.toFileName.
        return StorageMgr.DEV_VOICE_COMMANDS_PATH + devUuid + ".txt";
    }
}
