/*
 * Builds GPS tracks for camera videos from tracks recorded on the phone and stored in the user
 * track folder. For association, the video's start and end times pick the phone track file whose
 * span meets that window, and TrackUtils exports that range into the video's track file. A second
 * export shifts the window back by the video's duration into a "_cr" file, and the track is marked
 * as source 2 and saved if either export worked. Plain HTTP text goes to GpsParserDefaults, and
 * local files are refused.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.download3.HttpRangeDataDownloader;
import app.detect.TrackUtils;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import app.util3.StringUtils;
import app.util3.TimeUtils;

public class PhoneSocGpsParser implements IGpsParser {
    private final static String TAG = "PhoneSocGpsParser";

    @Override
    public boolean phraseHttpTxt(Device device, VTrack track) {

        // 默认实现
        return GpsParserDefaults.parseHttpTxt(this, device, track);
    }

    @Override
    public boolean phaserAssociationEDogTrack(RemoteVideo video, VTrack vTrack) {
        return GpsParserDefaults.matchEDogTrack(this, video, vTrack);
    }

    @Override
    public boolean phaserAssociationPhoneTrack(RemoteVideo video, VTrack track) {
        // Duration is corrected before use because it shifts the window for the "_cr" export
        // below.
        video.correctDuration(-1L);
        // Without both end points there is no window to cut from the phone tracks.
        if (video.startTime == 0 || video.endTime == 0) {
            Logger.logError(TAG, "remoteVideo.startTime == 0 || remoteVideo.endTime == 0");
            return false;
        }
        // Times are multiplied by 1000 to match the millisecond spans parsed from the track file
        // names.
        boolean saveResult = findAndSaveGpsFile(track.localUrl, video.startTime * 1000L, video.endTime * 1000L);
        // Same window moved back by one video duration, for a recording whose timestamps mark its
        // end rather than its start.
        boolean saveCorrectResult = findAndSaveGpsFile(FileUtils2.insertSuffix(track.localUrl, "_cr"), (video.startTime - video.duration) * 1000L, (video.endTime - video.duration) * 1000L);
        // One successful export is enough; the other file may be missing.
        if (saveResult || saveCorrectResult) {
            track.setGpsSource(2);
            VTrack.saveToLocalDB(track);
            Logger.logDebug(TAG, "saveResult:" + saveResult + " saveCorrectResult:" + saveCorrectResult);
            return true;
        }
        return false;
    }

    /**
     * 找到覆盖该时间段的轨迹文件，裁剪后保存
     */
    private boolean findAndSaveGpsFile(String localTrackFile, long startTime, long endTime) {
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        File trackDir = new File(StorageMgr.USER_TRACK_PATH);
        // Names look like PTrack_<x>_<start>_<seconds>, split on "_": index 2 is the start as
        // yyyyMMddHHmmss and index 3 the length in seconds.
        String tracks[] = trackDir.list((dir, filename) -> {
            if (filename.startsWith("PTrack_")) {
                String simpleName = FileUtils2.getFileNameNoExt(filename);
                String[] infoArray = simpleName.split("_");
                if (infoArray.length >= 3) {
                    long lStartTime = TimeUtils.parseTime(infoArray[2], dateFormat);
                    long lEndTime = 0;
                    // Without a length the end stays 0, so only the last rule below, a window that
                    // begins before the file start, can match.
                    if (infoArray.length > 3) {
                        lEndTime = lStartTime + (StringUtils.parseNumber(infoArray[3]) * 1000L);
                    }
                    // A start that does not parse to a positive time is logged and the file
                    // skipped.
                    if (lStartTime > 0L) {
                        // Example: a file from S lasting 600 s spans S to S+600000 ms; a window
                        // from S+300000 to S+900000 fails this full-inclusion rule but matches the
                        // next one, since its start lies inside the file.
                        if (startTime >= lStartTime && (endTime) <= lEndTime) {
                            Logger.logDebug(TAG, "find good file " + simpleName);
                            return true;
                        }
                        if (startTime >= lStartTime && startTime <= lEndTime) {
                            Logger.logDebug(TAG, "startTime is Cross file track " + simpleName);
                            return true;
                        }
                        if (endTime >= lStartTime && endTime <= lEndTime) {
                            Logger.logDebug(TAG, "endTime is Cross file track " + simpleName);
                            return true;
                        }
                        // Window reaches over the whole file span.
                        if (startTime <= lStartTime && endTime >= lStartTime && endTime >= lEndTime) {
                            Logger.logDebug(TAG, "is include file track " + simpleName);
                            return true;
                        }
                    } else {
                        Logger.logError(TAG, "sTime is error " + simpleName);
                    }
                }
            }
            return false;
        });
        if (tracks != null && tracks.length != 0) {
            // Only the first matching name is exported, and File.list returns names in no
            // guaranteed order, so with several matches the chosen file is not fixed.
            return TrackUtils.exportTrackRange(new File(trackDir, tracks[0]), new File(localTrackFile), startTime, endTime);
        } else {
            Logger.logVerbose(TAG, "not found track file");
        }
        return false;
    }

    @Override
    public boolean phaserLocalFile(String localFile, String extInfo, int startPosMin) {
        // Phone-recorded tracks have no local video file to read, so this always fails.
        return false;
    }

    @Override
    public boolean phaserHttpFile(HttpRangeDataDownloader httpRangeDownloader, byte[] urls, long contentLen, String remoteFile, String localFile) {
        return GpsParserDefaults.acceptHttpFile(this, httpRangeDownloader, urls, contentLen, remoteFile, localFile);
    }

}
